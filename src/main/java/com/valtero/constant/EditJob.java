/*
 * String keys for edit-job actions, most sharing the editjob_ prefix and the _m suffix.
 */
package com.valtero.constant;

public class EditJob {

    /**
     * The values are plain strings, so changing one changes what every reference to that constant
     * yields, including any stored or compared copies.
     */
    public static final String CHANGE_POINT = "editjob_change_location_m";
    public static final String CHANGE_TIME = "editjob_change_time_m";
    public static final String REMOVE_POINT = "editjob_remove_waypoint_m";
    public static final String SWITCH_POINT = "editjob_swap_waypoint_m";
    public static final String ADD_POINT = "editjob_add_waypoint_m";
    public static final String OTHER_PROBLEM = "editjob_other_problem_m";
    public static final String EXTRA_SERVICES = "editjob_extraservices_m";
    public static final String PARCEL_FEE = "editjob_add_overweighted_oversized_fee_m";
    public static final String CHANGE_DELIVERY_TYPE = "editjob_mainservices_m";
    public static final String CANCELLED_ARRIVAL = "editjob_arrival_cancelled_m";
    public static final String CUSTOMER_CANCELLED = "editjob_cust_cancelled_m";
    public static final String DRIVER_CANCELLED = "editjob_driver_cancelled_m";
    /**
     * Its value uses edit_location while CHANGE_POINT uses change_location; the two are separate
     * keys.
     */
    public static final String WRONG_POINT = "editjob_edit_location_m";
    public static final String ADD_PARKING_FEE = "editjob_add_parking_fee_m";
    public static final String ADD_TOLL_FEE = "editjob_add_toll_fee_m";
    public static final String ADD_FERRY_FEE = "editjob_add_ferry_fee_m";
    public static final String ADD_WAITING_FEE = "editjob_add_waiting_fee_m";

    /**
     * Unlike the keys above, these two carry neither the editjob_ prefix nor the _m suffix.
     */
    public static final String CALLED_CUSTOMER = "called_customer";

    public static final String ISSUE_CATEGORY = "issue_category";
}
