/*
 * Report-other-problem screen: shows the mission summary and embeds a photo evidence form. On
 * Submit it requires a non-blank description, then after confirmation files an other-problem
 * ticket with that text and the shared view model's image.
 */
package com.valtero.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;
import com.valtero.api.request.ReqEditJobDto;
import com.valtero.base.EditJobBaseFragment;
import com.valtero.model.MissionNewListItem;
import com.valtero.utils.CacheUtil;
import com.valtero.utils.DialogBuilder;
import com.valtero.utils.MissionTabs;
import com.valtero.view.MissionView;
import com.valtero.viewmodel.MenuEditJobViewModel;

public class EditJobOtherProblemFragment extends EditJobBaseFragment {

    private EditText edtProblem;
    private MaterialButton btnSubmit;
    /**
     * Activity-scoped view model shared with the other edit-job screens. It holds the
     * called-customer flag and the image sent with the ticket.
     */
    private MenuEditJobViewModel sharedViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_job_other_problem, container, false);
        initView(view);
        // initView has already run, but it only uses the view model inside click handlers, so
        // setting it here still comes first. Clearing image means no image left over from an
        // earlier screen goes out with this ticket.
        if (getActivity() != null) {
            sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
            sharedViewModel.setTitle(getString(R.string.report_problem));
            sharedViewModel.image = null;
        }
        return view;
    }

    private void initView(View view) {
        edtProblem = view.findViewById(R.id.edt_problem);
        btnSubmit = view.findViewById(R.id.btn_submit);
        MissionView viewMission = view.findViewById(R.id.view_mission);
        MissionNewListItem mission = editJobPreference.getValue().getDetail();
        if (mission != null) {
            viewMission.setData(mission, MissionTabs.ACCEPT.name());
        }
        btnSubmit.setOnClickListener(this::onSubmit);
        String hint = getString(R.string.image_other_problem);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The photo form receives the hint and an empty second argument. The transaction is added
        // to the child back stack.
        fragmentTransaction.replace(R.id.container, EditJobPhotoEvidenceFragment.newInstance(hint, ""));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Its signature matches the confirm dialog's callback. It reads and trims the text again when
     * confirmed, and passes sharedViewModel.image, which is null unless something has set it since
     * onCreateView.
     */
    private void callApi(View view, Dialog dialog) {
        ReqEditJobDto req = CacheUtil.getReqEditJob("editjob_other_problem_m");
        String input = edtProblem.getText().toString().trim();
        String called = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), called));
        req.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.report_problem)));
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.desc_problem_edit_job), input));
        callCreateTicket(this, sharedViewModel, req, sharedViewModel.image);
    }

    private void onSubmit(View v) {
        String input = edtProblem.getText().toString().trim();
        // Input made only of whitespace trims to empty and shows the alert instead of the confirm
        // dialog.
        if (TextUtils.isEmpty(input)) {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.title_problem_edit_job)).show();
        } else {
            Dialog dialog = DialogBuilder.createConfirmEditJobDialog(getActivity(), this::callApi);
            dialog.show();
        }
    }
}
