/*
 * Holds a single time value, exposed both as a public field and through an accessor pair.
 */
package com.valtero.api.response;

import java.util.Date;

public class PointDetailCompleteResponse {

    public Date time;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
