/*
 * Backs the edit-job screens. It shares a title and a submitted sender between observers, forwards
 * ticket creation and price-option queries to the repository, and keeps the call flag, chosen
 * images and location across configuration changes. It also maps a vehicle type to a fixed
 * deduction amount.
 */
package com.valtero.viewmodel;

import android.location.Location;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valtero.api.NetworkResponse;
import com.valtero.api.repository.EditJobRepository;
import com.valtero.api.request.ReqEditJobDto;
import com.valtero.model.BaseResponseMessage;
import com.valtero.model.SubmitEditJobSender;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MenuEditJobViewModel extends ViewModel {
  private static final String TAG = "MenuEditJobViewModel";

  private final MutableLiveData<String> title = new MutableLiveData<>();
  private final MutableLiveData<SubmitEditJobSender> submit = new MutableLiveData<>();
  private final EditJobRepository repository = new EditJobRepository();

  /**
   * Immutable table of the deduction for each vehicle type; keys must match case exactly.
   */
  private final Map<String, Integer> deductMap = Map.of(
          "Motorcycle", 40,
          "Sedan", 80,
          "Hatchback", 80,
          "SUV", 80,
          "PickupTruck", 150,
          "BoxTruck", 150,
          "FenceTruck", 150,
          "ReeferTruck", 150
  );

  public boolean isCalledCustomer;
  public File[] image;
  public Location location;

  public LiveData<String> getTitle() {
    return title;
  }

  public void setTitle(String item) {
    title.setValue(item);
  }

  public LiveData<NetworkResponse> apiCreateTicket(ReqEditJobDto reqEditJobDto) {
    return repository.createEditJobTicket(reqEditJobDto);
  }

  public LiveData<NetworkResponse<BaseResponseMessage<List<String>>>> apiPriceOption(String jobId, String vehicleType, String deliveryType) {
    return repository.priceOption(jobId, vehicleType, deliveryType);
  }

  public LiveData<SubmitEditJobSender> getSubmit() {
    return submit;
  }

  public void submit(SubmitEditJobSender sender) {
    // postValue lets any thread submit. If several posts happen before the main thread runs, only
    // the last sender is delivered.
    submit.postValue(sender);
  }

  public int getDeductByVehicle(String vehicleType) {
    // Unknown types fall back to 40, so "SUV" gives 80 and "Van" gives 40. A null type throws,
    // because maps built by Map.of reject null lookups.
    Integer deduct = deductMap.get(vehicleType);
    if (deduct != null) return deduct.intValue();
    return 40;
  }
}
