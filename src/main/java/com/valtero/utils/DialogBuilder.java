/*
 * Static factories that build Android Dialog objects, mostly by inflating the shared dialog_alert
 * layout through create. Each then fills in text, shows or hides the title row, cancel,
 * second-option and close controls, and wires click handlers. Callers get a dialog that is not yet
 * shown and must call show themselves. Callbacks come in two shapes: UtilsInterface with no
 * arguments, and OnOkAlertListener with the clicked view and the dialog. Factories differ in
 * whether a button dismisses before its callback, after it, or not at all, and in whether the back
 * key and outside touches may cancel.
 */
package com.valtero.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;
import com.valtero.model.UtilsInterface;
import com.valtero.widget.OnSingleClickListener;

public class DialogBuilder {

    /**
     * The callback gets the dialog, so a handler can dismiss it itself; factories whose buttons do
     * not dismiss leave that job to the listener.
     */
    public interface OnOkAlertListener {
        void onClick(View view, Dialog dialog);
    }

    /**
     * Held per instance and touched only by getPaymentType and setPaymentType; none of the static
     * factories read it.
     */
    private String paymentType;

    /**
     * Passes false, so the back key and outside touches do not cancel dialogs built this way.
     */
    public static Dialog create(Context context, int resLayout) {
        return create(context, resLayout, false);
    }

    public static Dialog create(Context context, int resLayout, boolean isCancelable) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(isCancelable);
        dialog.setContentView(resLayout);
        // Runs after the content is set; the window spans the screen width and its height fits the
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static Dialog createAlertDialog(Context context, String msg, UtilsInterface onDoFunction) {
        // Alert variants share the dialog_alert layout and hide the title row and cancel button
        // they do not use.
        final Dialog dialog = create(context, R.layout.dialog_alert);

        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);

        dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        Button ok = dialog.findViewById(R.id.buttonOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the callback runs. The callback is invoked
                // without a null check, so callers must pass one.
                dialog.dismiss();
                onDoFunction.onDoSomething();
            }
        });

        return dialog;
    }

    public static Dialog createAlertDialogForceAction(Context context, String msg, UtilsInterface onDoFunction) {
        final Dialog dialog = create(context, R.layout.dialog_alert);
        // With both cancel paths off, the OK button is the only way to close this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);

        dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        Button ok = dialog.findViewById(R.id.buttonOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDoFunction.onDoSomething();
            }
        });

        return dialog;
    }

    public static Dialog createAlertDialog(Context context, String msg) {
        final Dialog dialog = create(context, R.layout.dialog_alert);

        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);

        dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        Button ok = dialog.findViewById(R.id.buttonOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public static Dialog createAlert(Context context, String msg) {
        final Dialog dialog = create(context, R.layout.dialog_alert);

        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);

        dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        Button ok = dialog.findViewById(R.id.buttonOK);
        // Only this variant and the phone-link one relabel OK with the close string; the others
        // keep the layout's text.
        ok.setText(context.getText(R.string.close));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public static Dialog createAlertWithPhoneLink(Context context, String msg) {
        final Dialog dialog = create(context, R.layout.dialog_alert);

        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);
        // Phone numbers in the message become tel: links. The library's match filter drops matches
        // with too few digits, and its transform filter reduces each match to digits and plus
        // signs before the prefix is added.
        Linkify.addLinks(textMsg, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);

        dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        Button ok = dialog.findViewById(R.id.buttonOK);
        ok.setText(context.getText(R.string.close));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public static Dialog createAlertDialog(Context context, String msg, final OnOkAlertListener onOk) {
        final Dialog dialog = create(context, R.layout.dialog_alert);

        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);

        dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        Button ok = dialog.findViewById(R.id.buttonOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // This button does not dismiss; the listener gets the dialog and must close it. A
                // null listener leaves the button doing nothing.
                if (onOk != null) onOk.onClick(v, dialog);
            }
        });
        return dialog;
    }

    public static Dialog createAlertDialogForceAction(Context context, String msg, final OnOkAlertListener onOk) {
        final Dialog dialog = create(context, R.layout.dialog_alert);
        // Cancel paths are off and OK never dismisses, so the listener alone decides when the
        // dialog closes.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);

        dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        Button ok = dialog.findViewById(R.id.buttonOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onOk != null) onOk.onClick(v, dialog);
            }
        });
        return dialog;
    }

    /**
     * Both buttons stay visible with caller-supplied labels, and neither dismisses on its own.
     * Each null-checked listener gets the dialog, so with both listeners null the dialog cannot be
     * closed.
     */
    public static Dialog createAlertDialogForceTwoAction(Context context, String msg, String ok, String cancel, final OnOkAlertListener onOk, final OnOkAlertListener onCancel) {
        final Dialog dialog = create(context, R.layout.dialog_alert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);

        dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);

        Button confirm = dialog.findViewById(R.id.buttonOK);
        Button cancelBtn = dialog.findViewById(R.id.buttonCancel);

        confirm.setText(ok);
        cancelBtn.setText(cancel);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onOk != null) onOk.onClick(v, dialog);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onCancel != null) onCancel.onClick(v, dialog);
            }
        });

        return dialog;
    }

    public static Dialog createAlertDialog(Activity activity, String title, String msg, final OnOkAlertListener onOk) {
        final Dialog dialog = create(activity, R.layout.dialog_alert);

        TextView textTitle = dialog.findViewById(R.id.textTitle);
        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);

        // TextUtils.isEmpty treats null and "" alike, so either value hides the whole title row
        // rather than showing an empty one.
        if (TextUtils.isEmpty(title)) {
            dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        } else {
            textTitle.setText(title);
            dialog.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
        }
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        Button ok = dialog.findViewById(R.id.buttonOK);
        ok.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                // Dismisses before the optional callback, even when onOk is null.
                dialog.dismiss();
                if (onOk != null) onOk.onClick(v, dialog);
            }
        });
        return dialog;
    }

    public static Dialog createConfirmDialog(Activity activity, String msg, final OnOkAlertListener onOk) {
        final Dialog dialog = create(activity, R.layout.dialog_alert);

        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);
        dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);

        Button cancel = dialog.findViewById(R.id.buttonCancel);
        Button ok = dialog.findViewById(R.id.buttonOK);

        // Cancel only dismisses; there is no cancel callback in this overload.
        cancel.setOnClickListener(v -> dialog.dismiss());

        ok.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                dialog.dismiss();
                if (onOk != null) onOk.onClick(v, dialog);
            }
        });
        return dialog;
    }

    public static Dialog createConfirmDialog(Activity activity, String title, String msg, String textBtnOK, String textBtnCancel,
                                             final OnOkAlertListener onOk, final OnOkAlertListener onCancel) {
        final Dialog dialog = create(activity, R.layout.dialog_alert);

        TextView textTitle = dialog.findViewById(R.id.textTitle);
        TextView textMsg = dialog.findViewById(R.id.textMessage);
        Button cancel = dialog.findViewById(R.id.buttonCancel);
        Button ok = dialog.findViewById(R.id.buttonOK);

        if (TextUtils.isEmpty(title)) {
            dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        } else {
            textTitle.setText(title);
            dialog.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
        }

        textMsg.setText(msg);
        ok.setText(textBtnOK);
        cancel.setText(textBtnCancel);

        // Reversed order: onCancel runs while the dialog is still showing, and the dialog is
        // dismissed afterwards. The OK handler dismisses first.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancel != null) onCancel.onClick(v, dialog);
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                dialog.dismiss();
                // onOk is called without a null check, so callers must supply it.
                onOk.onClick(v, dialog);
            }
        });
        return dialog;
    }

    public static Dialog createTwoOptionDialog(Activity activity, String title, String msg, String textBtnOK, String textBtnCancel,
                                               final OnOkAlertListener onOk, final OnOkAlertListener onMain2) {
        final Dialog dialog = create(activity, R.layout.dialog_alert);
        // Overrides the false set by create, so the back key and outside touches close this dialog
        // without calling either listener.
        dialog.setCancelable(true);

        TextView textTitle = dialog.findViewById(R.id.textTitle);
        TextView textMsg = dialog.findViewById(R.id.textMessage);
        Button ok = dialog.findViewById(R.id.buttonOK);
        // The second action uses btn_main2 rather than buttonCancel, which is hidden below;
        // textBtnCancel labels this second button.
        Button main2 = dialog.findViewById(R.id.btn_main2);
        ImageView btnClose = dialog.findViewById(R.id.btn_close);

        btnClose.setVisibility(View.VISIBLE);
        main2.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        if (TextUtils.isEmpty(title)) {
            dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        } else {
            textTitle.setText(title);
            dialog.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
        }

        textMsg.setText(msg);
        ok.setText(textBtnOK);
        main2.setText(textBtnCancel);

        btnClose.setOnClickListener(v -> dialog.dismiss());

        // Example: with textBtnCancel "", the second button is hidden and only OK and the close
        // icon remain. With "Later", it dismisses and then calls onMain2 if it is set.
        if (!TextUtils.isEmpty(textBtnCancel)) {
            main2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onMain2 != null) onMain2.onClick(v, dialog);
                }
            });
        } else {
            main2.setVisibility(View.GONE);
        }

        ok.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                dialog.dismiss();
                onOk.onClick(v, dialog);
            }
        });
        return dialog;
    }

    public static Dialog createAlertDialog(Context context, String msg, @ColorRes int colorButton, UtilsInterface onDoFunction) {
        final Dialog dialog = create(context, R.layout.dialog_alert);

        TextView textMsg = dialog.findViewById(R.id.textMessage);
        textMsg.setText(msg);

        dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        // Typed as MaterialButton for the tint call, so buttonOK in dialog_alert must be one or
        // the assignment throws ClassCastException.
        MaterialButton ok = dialog.findViewById(R.id.buttonOK);

        // 0 is never a valid resource id, so passing it keeps the layout's own button tint.
        if (colorButton != 0) {
            ok.setBackgroundTintList(ContextCompat.getColorStateList(context, colorButton));
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Unlike the two-argument UtilsInterface overloads, a null callback is allowed
                // here.
                if (onDoFunction != null) onDoFunction.onDoSomething();
            }
        });

        return dialog;
    }

    public static Dialog createConfirmDialogSubmit(Activity activity, String title, String msg, String textBtnOK, String textBtnCancel,
                                                   final OnOkAlertListener onOk, final OnOkAlertListener onCancel) {
        final Dialog dialog = create(activity, R.layout.dialog_alert);
        // Cancelable again, and the close icon dismisses without calling either listener.
        dialog.setCancelable(true);

        TextView textTitle = dialog.findViewById(R.id.textTitle);
        TextView textMsg = dialog.findViewById(R.id.textMessage);
        Button cancel = dialog.findViewById(R.id.buttonCancel);
        Button ok = dialog.findViewById(R.id.buttonOK);
        ImageView btnClose = dialog.findViewById(R.id.btn_close);

        btnClose.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(title)) {
            dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
        } else {
            textTitle.setText(title);
            dialog.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
        }

        textMsg.setText(msg);
        ok.setText(textBtnOK);
        cancel.setText(textBtnCancel);

        // Fixed backgrounds: red for the confirming action and green for the cancel one, whatever
        // labels are passed.
        ok.setBackgroundResource(R.drawable.button_red);
        cancel.setBackgroundResource(R.drawable.button_green);

        btnClose.setOnClickListener(v -> dialog.dismiss());

        // A null onCancel hides the cancel button entirely rather than leaving it as a plain
        // dismiss.
        if (onCancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onCancel.onClick(v, dialog);
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }

        ok.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                dialog.dismiss();
                onOk.onClick(v, dialog);
            }
        });
        return dialog;
    }

    public static Dialog createInfoIconDialog(Context context, String title, Drawable bgTitle, int colorTitle, String desc) {
        // Built directly rather than through create, so no title feature is turned off, no window
        // width is set, and the default cancelable behaviour of Dialog stays in place.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_info_icon);

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvDesc = dialog.findViewById(R.id.tv_desc);

        if (bgTitle != null) {
            tvTitle.setBackground(bgTitle);
        }

        // Null or empty desc is shown as an empty string.
        tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        tvTitle.setText(title);
        // colorTitle is an already-resolved colour int, not a resource id.
        tvTitle.setTextColor(colorTitle);

        dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /**
     * Uses its own layout, dialog_confirm_edit_job, instead of dialog_alert. Cancel only
     * dismisses; confirm dismisses first, then calls the listener if one was given.
     */
    public static Dialog createConfirmEditJobDialog(Activity activity, OnOkAlertListener confirmListener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_confirm_edit_job);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnConfirm = dialog.findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v, dialog);
                }
            }
        });

        return dialog;
    }

    public static Dialog createFullDayConfirmCompleteJobDialog(Activity activity, String title, String message, String okText, String cancelText, final OnOkAlertListener onOk) {
        final Dialog dialog = create(activity, R.layout.dialog_alert);
        dialog.setCancelable(true);

        TextView tvTitle = dialog.findViewById(R.id.textTitle);
        TextView tvMsg = dialog.findViewById(R.id.textMessage);
        Button btnOk = dialog.findViewById(R.id.buttonOK);
        Button btnCancel = dialog.findViewById(R.id.buttonCancel);
        btnCancel.setVisibility(View.VISIBLE);
        ImageView btnClose = dialog.findViewById(R.id.btn_close);
        btnClose.setVisibility(View.VISIBLE);

        // Only the title TextView is hidden here; layout_title keeps the visibility it has in the
        // layout, unlike the other factories, which hide the whole row.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText(message);
        btnOk.setText(okText);
        btnCancel.setText(cancelText);

        btnClose.setOnClickListener(v -> dialog.dismiss());

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnOk.setOnClickListener(v -> {
            dialog.dismiss();
            onOk.onClick(v, dialog);
        });
        return dialog;
    }

    public static Dialog createResponseIconDialog(Context context, @DrawableRes int resId, @ColorInt int color, String title, String subtitle, String message, final OnOkAlertListener onConfirm){
        Dialog dialog = create(context, R.layout.dialog_alert);
        // Not cancelable, and only the OK button is shown, so onConfirm runs each time this dialog
        // closes. The dialog is dismissed before onConfirm is called, and onConfirm must be
        // non-null.
        dialog.setCancelable(false);
        TextView tvTitle = dialog.findViewById(R.id.textTitle);
        ImageView imageView = dialog.findViewById(R.id.ivIcon);
        TextView tvSubtitle = dialog.findViewById(R.id.textSubtitle);
        TextView tvMsg = dialog.findViewById(R.id.textMessage);
        Button btnOk = dialog.findViewById(R.id.buttonOK);

        if (TextUtils.isEmpty(title)){
            dialog.findViewById(R.id.layout_title).setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        imageView.setImageResource(resId);
        // The int form of setColorFilter applies SRC_ATOP, so every opaque pixel of the icon takes
        // the given colour.
        imageView.setColorFilter(color);
        imageView.setVisibility(View.VISIBLE);

        // The subtitle row is hidden when empty; otherwise it is centred like the message.
        if (TextUtils.isEmpty(subtitle)){
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setText(subtitle);
            tvSubtitle.setGravity(Gravity.CENTER);
            tvSubtitle.setVisibility(View.VISIBLE);
        }
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText(message);
        dialog.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        btnOk.setOnClickListener(view -> {
            dialog.dismiss();
            onConfirm.onClick(view, dialog);
        });
        return dialog;
    }

    public static Dialog createCompleteMissionDialog(Activity activity, String title, String msg, String textBtnOK, String textBtnCancel,
                                                     final OnOkAlertListener onOk) {
        final Dialog dialog = create(activity, R.layout.dialog_alert);
        dialog.setCancelable(true);

        TextView textTitle = dialog.findViewById(R.id.textTitle);
        TextView textMsg = dialog.findViewById(R.id.textMessage);
        Button ok = dialog.findViewById(R.id.buttonOK);
        Button cancel = dialog.findViewById(R.id.buttonCancel);
        ImageView btnClose = dialog.findViewById(R.id.btn_close);

        btnClose.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);

        // The title row is always shown, even when title is null or empty.
        textTitle.setText(title);
        dialog.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);

        textMsg.setText(msg);
        ok.setText(textBtnOK);
        cancel.setText(textBtnCancel);

        btnClose.setOnClickListener(v -> dialog.dismiss());

        // Cancel and the close icon both just dismiss; only OK has a callback, and it must be
        // non-null.
        cancel.setOnClickListener(v -> dialog.dismiss());

        ok.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                onOk.onClick(v, dialog);
            }
        });
        return dialog;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
