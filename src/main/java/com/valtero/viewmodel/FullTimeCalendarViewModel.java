/*
 * Keeps the screen title as LiveData and passes task and badge queries for an id and a date
 * straight to the repository. The repository returns the MutableLiveData that the view observes.
 */
package com.valtero.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valtero.api.NetworkResponse;
import com.valtero.api.repository.FullTimeRepository;
import com.valtero.model.FullTimeCalendar;

import java.time.LocalDate;

import java.util.List;

public class FullTimeCalendarViewModel extends ViewModel {
  private final MutableLiveData<String> title = new MutableLiveData<>();

  public LiveData<String> getTitle() {
    return title;
  }

  public void setTitle(String item) {
    // setValue must run on the main thread and notifies active observers at once.
    title.setValue(item);
  }

  private final FullTimeRepository repository = new FullTimeRepository();

  public MutableLiveData<NetworkResponse<List<FullTimeCalendar>>> getTasks(String valteroId, LocalDate date) {
    return repository.getTasks(valteroId, date);
  }

  public MutableLiveData<NetworkResponse<List<LocalDate>>> getBadge(String valteroId, LocalDate date) {
    return repository.getBadge(valteroId, date);
  }
}
