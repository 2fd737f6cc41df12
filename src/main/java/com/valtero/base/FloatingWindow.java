package com.valtero.base;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.valtero.utils.ValteroLog;

/**
 * Service showing a layout in a system overlay window; the start intent carries the layout id and
 * full-screen flag, and subclasses build the view.
 */
public abstract class FloatingWindow extends Service {

    protected static final String RES_LAYOUT_DISPLAY = "resLayoutDisplay";
    protected static final String IS_FULL_SCREEN = "isFullScreen";

    private static final String TAG = "FloatingWindow";

    protected Intent selfIntent;
    protected int startId;
    protected boolean isFullScreen;
    private boolean isAddView = false;

    private WindowManager windowManager;
    private LayoutInflater layoutInflater;
    private WindowManager.LayoutParams params;
    private View resView;
    private int resViewId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        selfIntent = intent;
        this.startId = startId;
        // A missing extra gives 0, which is passed unchanged to initViewDisplay.
        resViewId = intent.getIntExtra(RES_LAYOUT_DISPLAY, 0);
        isFullScreen = intent.getBooleanExtra(IS_FULL_SCREEN, false);
        // Runs on every start command, so resView and params are rebuilt each time; a view already
        // added is removed first.
        if (isAddView && resView != null) {
            dismiss();
        }
        initFloating();

        // Not restarted after being killed, so intent is never null here.
        return START_NOT_STICKY;
    }

    /**
     * Creates the display view and its overlay layout parameters.
     */
    private void initFloating() {
        resView = initViewDisplay(resViewId, layoutInflater);

        int LAYOUT_FLAG;
        // From Android O overlays need TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Always full width; the height fills the screen only when isFullScreen.
        // FLAG_NOT_FOCUSABLE leaves key input to the window underneath.
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        //Specify the view position
        params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
    }

    /**
     * init view on display, override this for custom view & behavior.
     *
     * @param viewId layout resource id
     * @param inflater inflater used to create the view
     * @return the view to display
     */
    protected abstract View initViewDisplay(int viewId, LayoutInflater inflater);

    public void show() {
        try {
            // Fails without overlay permission or a valid token; the error is only logged and
            // isAddView stays false.
            windowManager.addView(resView, params);
            isAddView = true;
        } catch (IllegalStateException | WindowManager.BadTokenException e) {
            ValteroLog.e(TAG, e.getMessage(), e);
        }
    }

    public void dismiss() {
        // removeView throws if the view was never added; onDestroy checks isAddView for this
        // reason.
        windowManager.removeView(resView);
        isAddView = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onStartCommand, so these exist before initFloating uses them.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay only if show succeeded, so destroying a service that never showed it
        // does not throw.
        if (isAddView && resView != null) {
            windowManager.removeView(resView);
            isAddView = false;
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
