/*
 * Collects the details for adding or changing a job point and reports the result through a view
 * model shared with the host activity. The mode, ADD_POINT or CHANGE_POINT, comes from the
 * fragment arguments and sets the titles, the extra arrived-point question and the spinner rows. A
 * child CurrentLocationFragment fills in the shared location. When the shared submit LiveData
 * emits CHECK_VALID, onValidate reads the form. It then submits either an INVALID sender after
 * showing an alert, or a SEND_API sender with the point, location detail, arrived flag and
 * customer details.
 */
package com.valtero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valtero.R;
import com.valtero.base.EditJobBaseFragment;
import com.valtero.model.SubmitEditJobSender;
import com.valtero.utils.DialogBuilder;
import com.valtero.viewmodel.MenuEditJobViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class EditJobAddOrChangePointFragment extends EditJobBaseFragment {

  private static final String ARG_MENU = "menu";

  static final int ADD_POINT = 1;
  static final int CHANGE_POINT = 2;

  /**
   * Either ADD_POINT or CHANGE_POINT; 0 means no argument was given, which onCreate rejects.
   */
  @Menu
  private int menu;

  /**
   * Replaced by onValidate on every outcome before it is submitted.
   */
  private SubmitEditJobSender jobSender;

  private MenuEditJobViewModel sharedViewModel;

  private Spinner spnPoint;
  private EditText edtCompany, edtBank, edtShop;
  private EditText edtCustomerName, edtCustomerPhone;

  private TextView tvTitle;
  private TextView tvTitleLocationDetail, tvTitleArrivedPoint;
  private RadioGroup rgLocationDetail;
  private RadioGroup rgArrivedPoint;

  public EditJobAddOrChangePointFragment() {
    // This constructor is use by Android.
  }

  /**
   * Use this factory method to create a new instance of this fragment
   *
   * @return A new instance of fragment EditJobAddOrChangePointFragment.
   */
  public static EditJobAddOrChangePointFragment newInstance(int menu) {
    EditJobAddOrChangePointFragment fragment = new EditJobAddOrChangePointFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_MENU, menu);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      this.menu = getArguments().getInt(ARG_MENU);
    }

    // getInt returns 0 for a missing key, so a fragment built without newInstance fails here.
    if (menu == 0) {
      throw new RuntimeException("Can use newInstance instead of constructor.");
    }

    if (getActivity() != null) {
      // Scoped to the activity, so this is the same instance the child map fragment writes its
      // location to.
      sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(ARG_MENU, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_edit_job_add_or_change_point, container, false);
    initView(view);
    return view;
  }

  private void initView(View view) {

    spnPoint = view.findViewById(R.id.spn_point);
    edtCompany = view.findViewById(R.id.edt_company);
    edtBank = view.findViewById(R.id.edt_bank);
    edtShop = view.findViewById(R.id.edt_shop);
    edtCustomerName = view.findViewById(R.id.edt_customer_name);
    edtCustomerPhone = view.findViewById(R.id.edt_customer_phone);

    tvTitle = view.findViewById(R.id.tv_title);
    tvTitleLocationDetail = view.findViewById(R.id.tv_title_location_detail);
    tvTitleArrivedPoint = view.findViewById(R.id.tv_title_arrived_point);

    rgLocationDetail = view.findViewById(R.id.rg_location_detail);
    rgArrivedPoint = view.findViewById(R.id.rg_arrived_point);

    // Only CHANGE_POINT alters the titles and makes the arrived-point question visible.
    if (menu == CHANGE_POINT) {
      tvTitle.setText(R.string.title_change_point);
      tvTitleLocationDetail.setText(R.string.title_change_point_dec);
      tvTitleArrivedPoint.setVisibility(View.VISIBLE);
      rgArrivedPoint.setVisibility(View.VISIBLE);
    }

    // Embeds the map that supplies sharedViewModel.location, which onValidate requires before it
    // sends.
    addCurrentLocation();

    if (getContext() != null) {
      List<String> lst = initData();
      ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
          android.R.layout.simple_dropdown_item_1line, lst);
      spnPoint.setAdapter(adapter);
    }

    rgLocationDetail.setOnCheckedChangeListener(this::selectLocationDetail);
    onSubmit();
  }

  private void onSubmit() {

    // Listen to submit requests sent through the shared view model.
    LiveData<SubmitEditJobSender> submit = sharedViewModel.getSubmit();

    Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
      @Override
      public void onChanged(SubmitEditJobSender status) {

        // should be 1 from parent activity
        if (status != null && status.getStatus() == SubmitEditJobSender.CHECK_VALID) {
          // Other statuses are ignored here, including the INVALID and SEND_API values this
          // fragment posts to the same LiveData.
          onValidate();
        }
      }
    };

    // Clearing observers bound to this view owner leaves exactly one listener, so each CHECK_VALID
    // is validated once.
    submit.removeObservers(getViewLifecycleOwner());// Need to remove observers first, then listen
    submit.observe(getViewLifecycleOwner(), observer);
  }

  private void onValidate() {

    // For ADD_POINT the point counts as already reached and the arrived question is skipped; the
    // same flag means the spinner has the extra add-first-point row.
    boolean isArrivedCurrentPoint = menu == ADD_POINT;// Auto set to be true.
    String point = "";
    // Position 0 is the placeholder row added first by initData.
    if (spnPoint.getSelectedItemPosition() == 0) {// Please specify
      DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
      // Each rejection submits INVALID so whoever posted CHECK_VALID gets an answer.
      jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
      sharedViewModel.submit(jobSender);
      return;
    } else if (isArrivedCurrentPoint && spnPoint.getSelectedItemPosition() == 1) {// Add first point
      point = getString(R.string.add_first_point);
    } else {
      // Strips the leading non-task rows to get the task index: with ADD_POINT, position 3 gives 3
      // - 2 = 1, shown as "2. name"; with CHANGE_POINT, position 3 gives index 2, shown as "3.
      // name".
      int index = spnPoint.getSelectedItemPosition() - (isArrivedCurrentPoint ? 2 : 1);
      point = MessageFormat.format("{0}. {1}", index + 1, getTasks().get(index).getName());
    }

    String locationDetail = "";
    // Company, bank and shop also need their name field filled; home, post office and cheque need
    // nothing more.
    int selectedId = rgLocationDetail.getCheckedRadioButtonId();
    if (selectedId == R.id.btn_home) {
      locationDetail = getString(R.string.home);
    } else if (selectedId == R.id.btn_company) {
      if (edtCompany.getText().toString().trim().isEmpty()) {
        String info = String.format("%s %s", getString(R.string.please_specify), getString(R.string.company_name));
        DialogBuilder.createAlertDialog(getActivity(), info).show();
        jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
        sharedViewModel.submit(jobSender);
        return;
      }

      locationDetail = String.format("%s %s", getString(R.string.company), edtCompany.getText().toString().trim());
    } else if (selectedId == R.id.btn_bank) {
      if (edtBank.getText().toString().trim().isEmpty()) {
        String info = String.format("%s %s", getString(R.string.please_specify), getString(R.string.bank_name));
        DialogBuilder.createAlertDialog(getActivity(), info).show();
        jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
        sharedViewModel.submit(jobSender);
        return;
      }

      locationDetail = String.format("%s %s", getString(R.string.bank), edtBank.getText().toString().trim());
    } else if (selectedId == R.id.btn_post_office) {
      locationDetail = getString(R.string.post_office);
    } else if (selectedId == R.id.btn_cheque) {
      locationDetail = getString(R.string.cheque);
    } else if (selectedId == R.id.btn_shop) {
      if (edtShop.getText().toString().trim().isEmpty()) {
        String info = String.format("%s %s", getString(R.string.please_specify), getString(R.string.shop_name));
        DialogBuilder.createAlertDialog(getActivity(), info).show();
        jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
        sharedViewModel.submit(jobSender);
        return;
      }

      locationDetail = String.format("%s %s", getString(R.string.shop), edtShop.getText().toString().trim());
    } else {// No location detail selected.
      DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
      jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
      sharedViewModel.submit(jobSender);
      return;
    }

    // Stays null for ADD_POINT, where the question is not asked.
    Boolean isArrivedOldPoint = null;
    if (!isArrivedCurrentPoint) {// Should check change point
      selectedId = rgArrivedPoint.getCheckedRadioButtonId();
      if (selectedId == R.id.btn_arrive_old_point) {
        isArrivedOldPoint = true;
      } else if (selectedId == R.id.btn_not_arrive_point) {
        isArrivedOldPoint = false;
      } else {
        DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
        jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
        sharedViewModel.submit(jobSender);
        return;
      }
    }

    String customerName = edtCustomerName.getText().toString().trim();
    String customerPhone = edtCustomerPhone.getText().toString().trim();

    // A form that passed every check is still rejected when the map fragment has not stored a
    // usable fix.
    if (sharedViewModel.location != null) {
      jobSender = new SubmitEditJobSender(SubmitEditJobSender.SEND_API);
      jobSender.point = point;
      jobSender.locationDetail = locationDetail;
      jobSender.arrivedPoint = isArrivedOldPoint;
      jobSender.customerName = customerName;
      jobSender.customerPhone = customerPhone;
      sharedViewModel.submit(jobSender);
    } else {
      DialogBuilder.createAlertDialog(getActivity(), getString(R.string.error_get_location)).show();
      jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
      sharedViewModel.submit(jobSender);
    }
  }

  private void selectLocationDetail(RadioGroup group, int checkedId) {

    // The codes only pick which name field to show; any other choice hides all three.
    int company = -1;
    if (checkedId == R.id.btn_company) company = 1;
    if (checkedId == R.id.btn_bank) company = 2;
    if (checkedId == R.id.btn_shop) company = 5;

    edtCompany.setVisibility(company == 1 ? View.VISIBLE : View.GONE);
    edtBank.setVisibility(company == 2 ? View.VISIBLE : View.GONE);
    edtShop.setVisibility(company == 5 ? View.VISIBLE : View.GONE);
  }

  /**
   * Runs on every view creation; replace leaves a single fragment in the container.
   */
  private void addCurrentLocation() {
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.container_edit_job_add_point, new CurrentLocationFragment());
    fragmentTransaction.commit();
  }

  /**
   * Builds the spinner rows in the order onValidate's offsets expect: the placeholder, then for
   * ADD_POINT the add-first-point row, then each task numbered from 1.
   */
  private List<String> initData() {
    List<String> lst = new ArrayList<>();

    int items = getTasks().size();
    lst.add(getString(R.string.please_specify));
    if (this.menu == ADD_POINT) lst.add(getString(R.string.add_first_point));
    for (int i = 0; i < items; i++) {
      lst.add(MessageFormat.format("{0}. {1}", (i + 1), getTasks().get(i).getName()));
    }

    return lst;
  }

  /**
   * Lets lint check that values given to menu are one of the two modes; kept only in source.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ADD_POINT, CHANGE_POINT})
  @interface Menu {
  }
}
