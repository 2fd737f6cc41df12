/*
 * Request body for editing a job: mission and driver ids, contact details, vehicle and job types,
 * header/response pairs, prices and a discount as nullable Doubles, payment type, image files and
 * issue category.
 */
package com.valtero.api.request;

import java.util.List;

public class ReqEditJobDto {

    public String missionID;
    public String valteroID;
    public String name;
    public String phone;
    public String email;
    public String vehicleType;
    public String jobType;
    public List<Body> bodies;
    public Double payDriver;
    public Double netPrice;
    public Double discount;
    public String paymentType;
    public Double normalPrice;
    public List<String> filesImage;
    public String issueCategory;

    /**
     * One header/response pair; its fields are package-private and are set only through the
     * constructor.
     */
    public static class Body {
        String header;
        String response;
        public Body(String header, String response) {
            this.header = header;
            this.response = response;
        }
    }
}
