/*
 * Shared date formatters, a price formatter and a failure marker string.
 */
package com.valtero.constant;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {

    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat FORMAT_MISSION_SERVER_DATE = new SimpleDateFormat("MMM d, yyyy", Locale.US);
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat FORMAT_THAI_DATE = new SimpleDateFormat("dd/MM/yyyy", new Locale("th", "TH"));

    public static final NumberFormat PRICE_FORMAT = new DecimalFormat();

    static {
        // Prices print with up to two decimals and no trailing zeros; for example, 12.50 prints as
        // 12.5 and 12.00 prints as 12.
        PRICE_FORMAT.setMinimumFractionDigits(0);
        PRICE_FORMAT.setMaximumFractionDigits(2);
    }

    public static final String FAIL = "fail";

}
