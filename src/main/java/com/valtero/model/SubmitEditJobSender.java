/*
 * Carries an edit-job submission: a status code fixed at construction, plus mutable point,
 * customer, cargo, time, fee and deduction fields.
 */
package com.valtero.model;

import androidx.annotation.IntDef;

public class SubmitEditJobSender {

    public static final int CHECK_VALID = 1, SEND_API = 2, INVALID = 3;

    /**
     * Under lint, the IntDef restricts the constructor argument to these three codes; the value is
     * not checked at run time.
     */
    @IntDef({CHECK_VALID, SEND_API, INVALID})
    @interface Status {
    }

    private final int status;
    public String point, customerName, customerPhone, weight, size, desc, startTime, endTime,
            currentPoint;

    public String tollFee, parkingFee, ferryFee;

    /**
     * Boxed Booleans can be null, so deduct and arrivedPoint can stay unset rather than false.
     */
    public Boolean deduct;
    public Boolean arrivedPoint;
    public String locationDetail;
    public String reasonIgnoreDeduct;

    private String reasonDriverCancel;

    public SubmitEditJobSender(@Status int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getReasonDriverCancel() {
        return reasonDriverCancel;
    }

    public void setReasonDriverCancel(String reasonDriverCancel) {
        this.reasonDriverCancel = reasonDriverCancel;
    }
}
