/*
 * A fragment base for submitting an edit-job ticket. callCreateTicket encodes the given image
 * files, sends the request through the shared view model and, on the first non-null response,
 * shows either a success choice or a server-error alert. Both success exits delete the image
 * files: one goes back, the other posts a RefreshMissionEvent and finishes the activity. In demo
 * mode the request is skipped and the finishing exit runs directly. getTasks caches the task list
 * read from the header stored in the edit-job preference.
 */
package com.valtero.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.valtero.R;
import com.valtero.ValteroApp;
import com.valtero.api.NetworkResponse;
import com.valtero.api.request.ReqEditJobDto;
import com.valtero.eventbus.RefreshMissionEvent;
import com.valtero.model.EditJobHeaderData;
import com.valtero.model.Task;
import com.valtero.preferences.EditJobPreference;
import com.valtero.utils.DialogBuilder;
import com.valtero.viewmodel.MenuEditJobViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

public class EditJobBaseFragment extends BaseFragment {

    protected static final int DEFAULT_WAITING_MINUTE = 30;
    private List<Task> tasks;
    /**
     * Koin injection returns a Lazy, so the preference is resolved on the first getValue call.
     */
    protected final Lazy<EditJobPreference> editJobPreference = KoinJavaComponent.inject(EditJobPreference.class);

    protected void callCreateTicket(LifecycleOwner owner, MenuEditJobViewModel sharedViewModel, ReqEditJobDto jobDto, File[] image) {
        // Loading is shown before the demo check, so the demo path must dismiss it as well.
        showLoading();

        if (ValteroApp.app.isDemo()) {
            dismissLoading();
            onSubmitSuccess(image);
            return;
        }

        List<String> images = new ArrayList<>();

        // A null array sends an empty image list.
        if (image != null) {
            for (File file : image) {
                try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                    // Files that do not decode to a bitmap are skipped, so images can hold fewer
                    // entries than the array; for example, three files with one undecodable give
                    // two strings.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap == null) continue;
                    // Each image is re-encoded as JPEG at quality 100 and stored as Base64 without
                    // line breaks.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    images.add(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP));

                } catch (IOException ignore) {

                }
            }
        }

        // This replaces any image list already on jobDto.
        jobDto.filesImage = images;

        LiveData<NetworkResponse> liveData = sharedViewModel.apiCreateTicket(jobDto);

        Observer<NetworkResponse> o = new Observer<NetworkResponse>() {
            @Override
            public void onChanged(NetworkResponse response) {
                // Null emissions are ignored. The first non-null response ends loading and
                // detaches every observer this owner has on the LiveData, so the result is handled
                // only once.
                if (response != null) {
                    dismissLoading();
                    liveData.removeObservers(owner);
                    if (NetworkResponse.SUCCESS == response.status) {
                        // On success the dialog offers two exits: the first listener runs
                        // onSubmitBack and the second runs onSubmitSuccess.
                        DialogBuilder.createConfirmDialogSubmit(getActivity(),
                                getString(R.string.title_edit_job_success),
                                getString(R.string.desc_edit_job_success),
                                getString(R.string.edit_job),
                                getString(R.string.OK),
                                (view, dialog) -> onSubmitBack(image),
                                (view, dialog) -> onSubmitSuccess(image)
                        ).show();
                    } else {
                        DialogBuilder.createAlertDialog(getActivity(), getString(R.string.error_server)).show();
                    }
                }
            }
        };

        // If apiCreateTicket returns the same LiveData as a previous call, this drops the older
        // observer so that only one observer handles the response.
        liveData.removeObservers(owner);
        liveData.observe(owner, o);
    }

    /**
     * Runs after a server success and in demo mode. Delete results are ignored, so a file that
     * cannot be deleted stays on disk without notice.
     */
    private void onSubmitSuccess(File[] image) {
        if (image != null) {
            for (File file : image) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
        EventBus.getDefault().post(new RefreshMissionEvent());
        closeActivity();
    }

    /**
     * Works like onSubmitSuccess but posts no refresh event, and it goes back through the
     * activity's back dispatcher instead of finishing.
     */
    private void onSubmitBack(File[] image) {
        if (image != null) {
            for (File file : image) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
        onBackPressed();
    }

    /**
     * The list is cached once a header is found. With no header, this finishes the activity and
     * returns null, and the next call reads the preference again.
     */
    protected List<Task> getTasks() {
        if (tasks == null) {
            EditJobHeaderData headers = editJobPreference.getValue().getHeader();
            if (headers == null) {
                if (getActivity() != null)
                    getActivity().finish();
            } else {
                tasks = headers.getTasks();
            }
        }
        return tasks;
    }

}
