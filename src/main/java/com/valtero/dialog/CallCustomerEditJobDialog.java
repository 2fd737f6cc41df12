/*
 * Offers three choices around calling a customer whose number arrives as a fragment argument. The
 * back and call-customer buttons both replace this dialog with ConfirmCustomerEditJobDialog for
 * the same number. The call-customer button then asks for CALL_PHONE through Dexter and, once it
 * is granted, dials through PhoneCallFloating. The can't-call button opens MenuEditJobActivity
 * built with false and closes the dialog. The number is kept in a field that is read from saved
 * state first, then from the arguments, and written back on each save so it survives recreation.
 */
package com.valtero.dialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.valtero.R;
import com.valtero.activity.MenuEditJobActivity;
import com.valtero.base.BeginDlgFragment;
import com.valtero.services.PhoneCallFloating;
import com.valtero.utils.extensions.ActivityExtension;

public class CallCustomerEditJobDialog extends BeginDlgFragment {
    /**
     * The same key is used for both the arguments bundle and the saved-state bundle.
     */
    private static final String ARG_PHONE_NUMBER = "phone_number";
    private String phoneNumber;

    public static CallCustomerEditJobDialog newInstance(String phoneNumber) {
        CallCustomerEditJobDialog dialog = new CallCustomerEditJobDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PHONE_NUMBER, phoneNumber);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getResourceLayoutId() {
        return R.layout.dialog_call_customer_edit_job;
    }

    @Override
    protected void initSaveInstanceState(Bundle saveInstanceState) {
        // Saved state takes priority over the arguments. If neither holds the number, the field
        // stays null, and callCustomer turns that into an empty string.
        if (saveInstanceState != null) {
            phoneNumber = saveInstanceState.getString(ARG_PHONE_NUMBER);
        } else {
            if (getArguments() != null) {
                phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_PHONE_NUMBER, phoneNumber);
    }

    @Override
    protected void initToolbar(View view) {

    }

    @Override
    protected void init(View view) {

        Button btnBack = view.findViewById(R.id.btn_back);
        Button btnCallCustomer = view.findViewById(R.id.btn_call_customer);
        Button btnCanNotCallCustomer = view.findViewById(R.id.btn_can_not_call_customer);
        btnBack.setOnClickListener(view1 -> onBack());
        btnCallCustomer.setOnClickListener(view1 -> {
            // The confirm dialog is shown before dialling starts, so it is already on screen when
            // control returns from the call.
            onBack();
            callCustomer(phoneNumber);
        });
        btnCanNotCallCustomer.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), MenuEditJobActivity.class);
            // This passes false, whereas ConfirmCustomerEditJobDialog's called button passes true
            // to the same build method.
            MenuEditJobActivity.build(intent, false);
            startActivity(intent);
            dismiss();
        });
    }

    private void onBack() {
        // The new dialog goes on the activity's fragment manager, so it stays up after the dismiss
        // below; with no activity attached, only the dismiss happens.
        ConfirmCustomerEditJobDialog confirmCallCustomerDialog = ConfirmCustomerEditJobDialog.newInstance(phoneNumber);
        if (getActivity() != null) {
            confirmCallCustomerDialog.show(getActivity().getSupportFragmentManager(), "ConfirmCustomerEditJobDialog");
        }
        dismiss();
    }

    private void callCustomer(String phoneNumber) {
        // A null number becomes an empty string before it reaches PhoneCallFloating.callOutSafe.
        final String finalPhoneNumber = phoneNumber == null ? "" : phoneNumber;
        final FragmentActivity activity = getActivity();

        Dexter.withContext(activity)
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // This dialog is already dismissed when the call starts, so the activity
                        // is captured before the request. Both the activity and the
                        // permission are checked again before calling.
                        if (activity == null || ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        PhoneCallFloating.callOutSafe(activity, finalPhoneNumber);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Only a permanent denial opens the app-settings dialog with the
                        // need_phone_permission text; an ordinary denial ends without any message.
                        if (response.isPermanentlyDenied()) {
                            ActivityExtension.showAppSettingDialog(activity, activity.getString(R.string.need_phone_permission));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // No rationale is shown; the request simply continues to the system
                        // prompt.
                        token.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();


    }
}
