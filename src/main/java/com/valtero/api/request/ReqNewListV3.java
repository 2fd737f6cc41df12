package com.valtero.api.request;

/**
 * Asks for the new-mission list around the driver's position.
 */
public class ReqNewListV3 {
    private String valteroId;
    private double lat;
    private double lng;

    public void setValteroId(String valteroId) {
        this.valteroId = valteroId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
