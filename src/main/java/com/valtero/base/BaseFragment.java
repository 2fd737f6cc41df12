/*
 * A base fragment that owns one lazily built, non-cancelable progress dialog, shown by showLoading
 * and hidden by dismissLoading. It also finishes or back-navigates the host activity, checking
 * first that the activity is there.
 */
package com.valtero.base;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import com.valtero.R;

public class BaseFragment extends Fragment {

    private ProgressDialog loading;

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy hides a dialog that is still showing when the fragment
        // is destroyed.
        dismissLoading();
        super.onDestroy();
    }

    protected void showLoading() {
        // The dialog is built on the first call and reused afterwards, so repeated calls share one
        // dialog.
        if (loading == null) {
            loading = new ProgressDialog(getActivity());
            loading.setCancelable(false);
            loading.setCanceledOnTouchOutside(false);
            loading.setIndeterminate(true);
            loading.setInverseBackgroundForced(false);
            loading.setMessage(getResources().getString(R.string.loading));
        }
        if (!loading.isShowing()) {
            // Any exception from show is swallowed, so a failed show leaves no visible dialog and
            // raises no error.
            try {
                loading.show();
            } catch (Exception ignore) {
            }
        }
    }

    protected void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    void closeActivity() {
        if (getActivity() != null)
            getActivity().finish();
    }

    void onBackPressed() {
        // Returns early when there is no activity, since requireActivity would throw in that case.
        if (getActivity() == null)
            return;
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

}
