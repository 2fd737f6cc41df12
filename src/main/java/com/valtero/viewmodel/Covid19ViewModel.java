/*
 * Holds a screening form's three step answers and photo path across configuration changes. It
 * submits them with the photo and location through the repository and cancels pending repository
 * work when the ViewModel is cleared.
 */
package com.valtero.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valtero.api.NetworkResponse;
import com.valtero.api.repository.Covid19Repository;
import com.valtero.api.request.ReqCovid19;

import okhttp3.MultipartBody;

public class Covid19ViewModel extends ViewModel {

  public String imagePath;

  public int step1, step2, step3;

  private final Covid19Repository repository = new Covid19Repository();

  public Covid19ViewModel() {
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    repository.cancel();
  }

  public LiveData<NetworkResponse> postCovid19(MultipartBody.Part image, String valteroId, double lat, double lng) {
    ReqCovid19 reqCovid19 = new ReqCovid19();
    // Answers are joined in step order, so 1, 0, 2 becomes "1,0,2". String concatenation turns the
    // coordinates into text such as "13.75".
    reqCovid19.setAnswer(step1 + "," + step2 + "," +step3);
    reqCovid19.setValteroId(valteroId);
    reqCovid19.setLatitude(lat +"");
    reqCovid19.setLongitude(lng +"");
    return repository.covid19(image, reqCovid19);
  }
}
