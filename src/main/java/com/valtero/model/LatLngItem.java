/*
 * Location record holding coordinates, a status and string ids, stamped when it is constructed.
 * Extra stored properties are ignored when Firebase reads it.
 */
package com.valtero.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@IgnoreExtraProperties
public class LatLngItem {
    public double lat, lng;
    public int status;
    public String oneSignalId, valteroId, timestamp;

    /**
     * @param lat    緯度
     * @param lng    経度
     * @param status status
     */
    public LatLngItem(double lat, double lng, int status) {

        this.lat = lat;
        this.lng = lng;
        this.status = status;

        final Calendar nowTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US);

        // The pattern's Z makes the string end in a numeric zone offset such as +0700, and
        // Locale.US keeps the digits ASCII.
        this.timestamp = formatter.format(nowTime.getTime());


    }
}
