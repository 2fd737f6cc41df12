/*
 * Location payload that ValteroRepository sends and also reads back as the response, comparing its
 * status.
 */
package com.valtero.api.request;

public class ReqUpdateLocation {
    public String valteroId;
    public String oneSignalId;
    public String tokenNo;
    public double latitude;
    public double longitude;
    public int status;
}
