/*
 * Request payload for ignoring a mission: driver and mission ids, the driver's and the mission's
 * coordinates, and a fixedLevel string. The fields are package-private and are reached through
 * plain getters and setters.
 */
package com.valtero.api.request;

public class ReqIgnoreMission {

    String valteroId;
    String missionId;
    /**
     * The four coordinates are primitive doubles, so any coordinate whose setter is never called
     * stays 0.0 rather than null.
     */
    double valteroLat;
    double valteroLng;
    double missionLat;
    double missionLng;
    String fixedLevel;

    public String getValteroId() {
        return valteroId;
    }

    public void setValteroId(String valteroId) {
        this.valteroId = valteroId;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public double getValteroLat() {
        return valteroLat;
    }

    public void setValteroLat(double valteroLat) {
        this.valteroLat = valteroLat;
    }

    public double getValteroLng() {
        return valteroLng;
    }

    public void setValteroLng(double valteroLng) {
        this.valteroLng = valteroLng;
    }

    public double getMissionLat() {
        return missionLat;
    }

    public void setMissionLat(double missionLat) {
        this.missionLat = missionLat;
    }

    public double getMissionLng() {
        return missionLng;
    }

    public void setMissionLng(double missionLng) {
        this.missionLng = missionLng;
    }

    public String getFixedLevel() {
        return fixedLevel;
    }

    public void setFixedLevel(String fixedLevel) {
        this.fixedLevel = fixedLevel;
    }
}
