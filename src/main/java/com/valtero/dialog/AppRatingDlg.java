/*
 * Shows a rate-the-app dialog with two buttons: the later button only closes it, while the
 * rate-now button opens the app's store listing, marks the app as rated through AppRatingPref and
 * closes. Building the view also calls setTimeShow, so each time the dialog's view is set up it is
 * recorded.
 */
package com.valtero.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valtero.R;
import com.valtero.base.BeginDlgFragment;
import com.valtero.utils.AppRatingPref;

public class AppRatingDlg extends BeginDlgFragment {
    private View mBtnRateLater, mBtnRateNow;

    @Override
    protected void initToolbar(View view) {

    }

    @Override
    protected int getResourceLayoutId() {
        return R.layout.dialog_app_rating;
    }

    @Override
    protected void init(View view) {
        mBtnRateLater = view.findViewById(R.id.btn_later);
        mBtnRateNow = view.findViewById(R.id.btn_rate_now);
        AppRatingPref appRatingPref = new AppRatingPref(getContext());
        // This runs whenever init runs, before the user picks either button.
        appRatingPref.setTimeShow();

        mBtnRateLater.setOnClickListener(view1 -> dismiss());
        mBtnRateNow.setOnClickListener(this::openRatingApp);
    }


    @Override
    protected void initSaveInstanceState(Bundle saveInstanceState) {

    }

    private void openRatingApp(View v) {
        Uri uri = Uri.parse("market://details?id=com.valtero");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NO_HISTORY keeps the opened store screen out of the history once the user
        // leaves it.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.valtero")));
        }

        // The app is marked as rated after either launch, whether or not the user goes on to rate
        // it.
        new AppRatingPref(getContext()).setIsRated();
        dismiss();
    }

}
