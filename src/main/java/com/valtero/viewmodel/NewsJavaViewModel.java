/*
 * Loads the news list for an id and a news type through the repository. It cancels the news list
 * request when the ViewModel is cleared.
 */
package com.valtero.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valtero.api.NetworkResponse;
import com.valtero.api.repository.NewsRepository;
import com.valtero.api.response.News;

import java.util.List;

public class NewsJavaViewModel extends ViewModel {

  private final NewsRepository repository = new NewsRepository();

  public NewsJavaViewModel() {
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    repository.cancelNewsList();
  }

  public LiveData<NetworkResponse<List<News>>> getNewsList(String valteroId, String newsType) {
    return repository.getNewsList(valteroId, newsType);
  }
}
