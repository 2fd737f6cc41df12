/*
 * An abstract dialog fragment that inflates a layout supplied by the subclass and then hands the
 * view to subclass hooks in a fixed order: saved state, toolbar, then init. The dialog itself is
 * built in onCreateDialog, which drops the title, applies the dim amount and routes the back key
 * to an optional listener. The dim amount and the full-screen flag are read when the dialog is
 * created, so they must be set before that. The back listener is looked up on each key press, so
 * it can be set at any time.
 */
package com.valtero.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valtero.R;

public abstract class BeginDlgFragment extends DialogFragment {

    protected View mView;
    private OnBackPressListener onBackPressListener;
    private static final String TAG = "BeginDlgFragment";
    /**
     * The default dim of .90 applies unless setDimAmount is called before onCreateDialog runs.
     */
    private float dimAmount = .90f;
    private int mLayoutId;
    /**
     * When true, onCreateDialog discards the default dialog and builds one with the full-screen
     * style instead.
     */
    private boolean isFullScreen;

    public void setOnBackPressListener(OnBackPressListener onBackPressListener) {
        this.onBackPressListener = onBackPressListener;
    }

    public OnBackPressListener getOnBackPressListener() {
        return onBackPressListener;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Provides layout resource Id
     *
     * @return int layout resource Id
     */
    protected abstract int getResourceLayoutId();

    /**
     * Provides savedInstanceState
     *
     * @param savedInstanceState Bundle
     */
    protected abstract void initSaveInstanceState(Bundle savedInstanceState);

    /**
     * Init View
     *
     * @param view
     */
    protected abstract void init(View view);


    protected abstract void initToolbar(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be in place before onCreateDialog runs, so it is set here in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(mLayoutId = getResourceLayoutId(), container, false);
        mLayoutId = getResourceLayoutId();
        // The hooks run after inflation, so subclasses can look up views in mView, and init always
        // comes last.
        initSaveInstanceState(savedInstanceState);
        initToolbar(mView);
        init(mView);
        return mView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The full-screen dialog replaces the one from super, so the window setup below applies to
        // whichever dialog is returned.
        if (isFullScreen)
            dialog = new Dialog(getActivity(), R.style.FullScreenDialogStyle);

        if (dialog.getWindow() != null) {

            // requestFeature has to be called before the dialog's content is set, which is why it
            // is done here at creation.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setDimAmount(dimAmount);

            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                // Back is consumed only when a listener is set; returning false otherwise leaves
                // the dialog's default back handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (onBackPressListener != null) {
                        onBackPressListener.onBackPress();
                        return true;
                    }
                }
                return false;
            });
        }

        return dialog;
    }

    /**
     * Callback for the back key while this dialog has focus.
     */
    public interface OnBackPressListener {
        void onBackPress();
    }
}
