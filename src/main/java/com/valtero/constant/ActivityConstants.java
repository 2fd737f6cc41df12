/*
 * Holds a request code constant named for location settings.
 */
package com.valtero.constant;

public class ActivityConstants {

    public static final int REQ_CODE_LOCATION_SETTING = 0xfe;

}
