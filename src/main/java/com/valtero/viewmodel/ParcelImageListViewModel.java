/*
 * Plain holder for a parcel image screen, kept across configuration changes. It stores the task,
 * job and address identifiers, the coordinates, the mode, and the Firebase database and storage
 * references.
 */
package com.valtero.viewmodel;

import androidx.lifecycle.ViewModel;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;

public class ParcelImageListViewModel extends ViewModel {
  public boolean isSaveOrNoSign = false;
  public String taskId, jobId, jobDetailId, addressName, addressDetail, mCashFee, paymentType;
  public double longitude, latitude;
  public int mode, childPosition;
  public DatabaseReference ref;
  public StorageReference mStorageRef;
}
