/*
 * Body that MissionRepository.savePointDetailComplete sends and logs as JSON before the call.
 */
package com.valtero.api.request;

public class ReqPointDetailComplete {
    public String valteroId;
    public String jobId;
    public String jobDetailId;
    public String type;
    public String addressName;
    public String addressDetail;
    public double latitude;
    public double longitude;
}
