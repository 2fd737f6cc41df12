/*
 * Binds the fragment_wallet_information layout to 25 non-null view fields plus its LinearLayout
 * root. The fields cover buttons, progress bars, a switch, an inner LinearLayout and many
 * TextViews. Both inflate overloads inflate the layout detached, optionally add it to the parent,
 * then pass the root to bind. bind searches for each ID in field order and stops at the first
 * miss. Only when all 25 are found does it call the private constructor, so callers can use any
 * field without null checks.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valtero.R;

public final class FragmentWalletInformationBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout. It is a separate object from layoutMoneyInfo even
   * though both share that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById is generic, so each declared field type acts as an implicit cast. A view of
   * another class under this ID throws ClassCastException instead of taking the missing-ID path.
   */
  @NonNull
  public final MaterialButton btnEditDeposit;

  @NonNull
  public final MaterialButton btnEditInfo;

  /**
   * Declared as a plain Button. Any Button subclass in the layout, MaterialButton included,
   * satisfies the lookup.
   */
  @NonNull
  public final Button btnTransactionLog;

  @NonNull
  public final ImageView imageView3;

  /**
   * A LinearLayout found by its own ID among the root's children, not the root itself.
   */
  @NonNull
  public final LinearLayout layoutMoneyInfo;

  /**
   * The two ProgressBars are found and stored like the other views. This class does nothing to
   * their progress or visibility.
   */
  @NonNull
  public final ProgressBar pgDeposit;

  @NonNull
  public final ProgressBar pgPayDriver;

  /**
   * The SwitchMaterial type comes from the Material Components library. The view under
   * sw_auto_transfer must be that class or a subclass.
   */
  @NonNull
  public final SwitchMaterial swAutoTransfer;

  /**
   * Six TextViews with numbered IDs (33 to 43, odd numbers only). Each field name mirrors its ID
   * exactly.
   */
  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView tvAutoTransfer;

  @NonNull
  public final TextView tvAutoTransferDesc;

  @NonNull
  public final TextView tvBankAccount;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final TextView tvDeposit;

  @NonNull
  public final TextView tvEarningMoney;

  @NonNull
  public final TextView tvPayDriver;

  @NonNull
  public final TextView tvPayFrom;

  @NonNull
  public final TextView tvTotalJob;

  @NonNull
  public final TextView tvWarningBankAccount;

  @NonNull
  public final TextView tvWarningCloseApi;

  /**
   * Many parameters share the TextView type. Swapping two of them still compiles but binds the
   * wrong view to a field, so keep this order in line with the call at the end of bind.
   */
  private FragmentWalletInformationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnEditDeposit, @NonNull MaterialButton btnEditInfo,
      @NonNull Button btnTransactionLog, @NonNull ImageView imageView3,
      @NonNull LinearLayout layoutMoneyInfo, @NonNull ProgressBar pgDeposit,
      @NonNull ProgressBar pgPayDriver, @NonNull SwitchMaterial swAutoTransfer,
      @NonNull TextView textView33, @NonNull TextView textView35, @NonNull TextView textView37,
      @NonNull TextView textView39, @NonNull TextView textView41, @NonNull TextView textView43,
      @NonNull TextView tvAutoTransfer, @NonNull TextView tvAutoTransferDesc,
      @NonNull TextView tvBankAccount, @NonNull TextView tvCash, @NonNull TextView tvDeposit,
      @NonNull TextView tvEarningMoney, @NonNull TextView tvPayDriver, @NonNull TextView tvPayFrom,
      @NonNull TextView tvTotalJob, @NonNull TextView tvWarningBankAccount,
      @NonNull TextView tvWarningCloseApi) {
    this.rootView = rootView;
    this.btnEditDeposit = btnEditDeposit;
    this.btnEditInfo = btnEditInfo;
    this.btnTransactionLog = btnTransactionLog;
    this.imageView3 = imageView3;
    this.layoutMoneyInfo = layoutMoneyInfo;
    this.pgDeposit = pgDeposit;
    this.pgPayDriver = pgPayDriver;
    this.swAutoTransfer = swAutoTransfer;
    this.textView33 = textView33;
    this.textView35 = textView35;
    this.textView37 = textView37;
    this.textView39 = textView39;
    this.textView41 = textView41;
    this.textView43 = textView43;
    this.tvAutoTransfer = tvAutoTransfer;
    this.tvAutoTransferDesc = tvAutoTransferDesc;
    this.tvBankAccount = tvBankAccount;
    this.tvCash = tvCash;
    this.tvDeposit = tvDeposit;
    this.tvEarningMoney = tvEarningMoney;
    this.tvPayDriver = tvPayDriver;
    this.tvPayFrom = tvPayFrom;
    this.tvTotalJob = tvTotalJob;
    this.tvWarningBankAccount = tvWarningBankAccount;
    this.tvWarningCloseApi = tvWarningCloseApi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this overload only when the caller will add the view itself or does not need parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means bind always receives the LinearLayout root, never the parent.
    View root = inflater.inflate(R.layout.fragment_wallet_information, parent, false);
    // When the flag is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletInformationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is overwritten before every lookup, so after a break it holds the first failing ID. Views
    // found earlier are simply discarded.
    missingId: {
      // Lookups run in the same order as the fields. If btn_edit_deposit is missing, no later ID
      // is checked.
      id = R.id.btn_edit_deposit;
      MaterialButton btnEditDeposit = ViewBindings.findChildViewById(rootView, id);
      if (btnEditDeposit == null) {
        break missingId;
      }

      id = R.id.btn_edit_info;
      MaterialButton btnEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnEditInfo == null) {
        break missingId;
      }

      id = R.id.btn_transaction_log;
      Button btnTransactionLog = ViewBindings.findChildViewById(rootView, id);
      if (btnTransactionLog == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.layout_money_info;
      LinearLayout layoutMoneyInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoneyInfo == null) {
        break missingId;
      }

      id = R.id.pg_deposit;
      ProgressBar pgDeposit = ViewBindings.findChildViewById(rootView, id);
      if (pgDeposit == null) {
        break missingId;
      }

      id = R.id.pg_pay_driver;
      ProgressBar pgPayDriver = ViewBindings.findChildViewById(rootView, id);
      if (pgPayDriver == null) {
        break missingId;
      }

      id = R.id.sw_auto_transfer;
      // A wrong view class under sw_auto_transfer ends here with a ClassCastException, not the
      // NullPointerException below.
      SwitchMaterial swAutoTransfer = ViewBindings.findChildViewById(rootView, id);
      if (swAutoTransfer == null) {
        break missingId;
      }

      // The numbered TextViews are checked in ascending order (33, 35, 37, 39, 41, 43), before the
      // tv_ IDs.
      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.tv_auto_transfer;
      TextView tvAutoTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoTransfer == null) {
        break missingId;
      }

      id = R.id.tv_auto_transfer_desc;
      TextView tvAutoTransferDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoTransferDesc == null) {
        break missingId;
      }

      id = R.id.tv_bank_account;
      TextView tvBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAccount == null) {
        break missingId;
      }

      id = R.id.tv_cash;
      TextView tvCash = ViewBindings.findChildViewById(rootView, id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.tv_deposit;
      TextView tvDeposit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeposit == null) {
        break missingId;
      }

      id = R.id.tv_earning_money;
      TextView tvEarningMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvEarningMoney == null) {
        break missingId;
      }

      id = R.id.tv_pay_driver;
      TextView tvPayDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvPayDriver == null) {
        break missingId;
      }

      id = R.id.tv_pay_from;
      TextView tvPayFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvPayFrom == null) {
        break missingId;
      }

      id = R.id.tv_total_job;
      TextView tvTotalJob = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalJob == null) {
        break missingId;
      }

      // The last two lookups, tv_warning_bank_account then tv_warning_close_api, are reported only
      // if every earlier ID was found.
      id = R.id.tv_warning_bank_account;
      TextView tvWarningBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningBankAccount == null) {
        break missingId;
      }

      id = R.id.tv_warning_close_api;
      TextView tvWarningCloseApi = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningCloseApi == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. The 25 found views follow in
      // constructor parameter order.
      return new FragmentWalletInformationBinding((LinearLayout) rootView, btnEditDeposit,
          btnEditInfo, btnTransactionLog, imageView3, layoutMoneyInfo, pgDeposit, pgPayDriver,
          swAutoTransfer, textView33, textView35, textView37, textView39, textView41, textView43,
          tvAutoTransfer, tvAutoTransferDesc, tvBankAccount, tvCash, tvDeposit, tvEarningMoney,
          tvPayDriver, tvPayFrom, tvTotalJob, tvWarningBankAccount, tvWarningCloseApi);
    }
    // Reports only the first absent view in lookup order. Missing both tv_cash and tv_deposit
    // gives "com.valtero:id/tv_cash".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
