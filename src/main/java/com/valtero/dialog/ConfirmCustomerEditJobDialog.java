/*
 * Asks whether the customer was reached. The called button opens MenuEditJobActivity built with
 * true, while the not-calling button reopens CallCustomerEditJobDialog with the same number. The
 * two dialogs therefore pass the number back and forth until an activity path is taken. The close
 * icon only dismisses. The number is restored from saved state before the arguments and saved
 * again on each save.
 */
package com.valtero.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.valtero.R;
import com.valtero.activity.MenuEditJobActivity;
import com.valtero.base.BeginDlgFragment;

public class ConfirmCustomerEditJobDialog extends BeginDlgFragment {
    private static final String ARG_PHONE_NUMBER = "phone_number";
    private String phoneNumber;

    public static ConfirmCustomerEditJobDialog newInstance(String phoneNumber) {
        ConfirmCustomerEditJobDialog dialog = new ConfirmCustomerEditJobDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PHONE_NUMBER, phoneNumber);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initSaveInstanceState(Bundle saveInstanceState) {
        // Saved state is read before the arguments; without either, the number stays null and is
        // passed on to the next dialog as null.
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
        View closeIcon = view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(view1 -> dismiss());
    }

    @Override
    protected int getResourceLayoutId() {
        return R.layout.dialog_confirm_customer_edit_job;
    }

    @Override
    protected void init(View view) {
        Button btnCalled = view.findViewById(R.id.btn_called);
        Button btnNotCalling = view.findViewById(R.id.btn_not_calling);
        btnCalled.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), MenuEditJobActivity.class);
            // This passes true, in contrast to the false passed by CallCustomerEditJobDialog's
            // can't-call button.
            MenuEditJobActivity.build(intent, true);
            startActivity(intent);
            dismiss();
        });
        btnNotCalling.setOnClickListener(view1 -> {
            CallCustomerEditJobDialog callCustomerDialog = CallCustomerEditJobDialog.newInstance(phoneNumber);
            if (getActivity() != null) {
                // The dialog is shown on the activity's fragment manager so it outlives this one's
                // dismiss; with no activity attached, the flow ends at the dismiss.
                callCustomerDialog.show(getActivity().getSupportFragmentManager(), "ConfirmCustomerEditJobDialog");
            }
            dismiss();
        });
    }
}
