/*
 * Request body for a full-day job point; each SerializedName maps a field to its snake_case JSON
 * key, such as valtero_id. Latitude and longitude are primitives, so they default to 0.0 when
 * unset.
 */
package com.valtero.api.request;

import com.google.gson.annotations.SerializedName;

public class ReqFullDayPoint {
    @SerializedName("valtero_id")
    public String valteroId;
    @SerializedName("job_id")
    public String jobId;
    @SerializedName("address")
    public String address;
    @SerializedName("address_name")
    public String addressName;
    @SerializedName("contact_phone")
    public String contactPhone;
    @SerializedName("contact_name")
    public String contactName;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("remark")
    public String remark;

}
