package com.valtero.api.request;

/**
 * The COVID-19 self-check answers ("step1,step2,step3") with the driver's position, all as text.
 */
public class ReqCovid19 {
    private String answer;
    private String valteroId;
    private String latitude;
    private String longitude;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setValteroId(String valteroId) {
        this.valteroId = valteroId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
