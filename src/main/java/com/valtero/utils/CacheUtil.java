package com.valtero.utils;

import com.valtero.api.request.ReqEditJobDto;
import com.valtero.model.EditJobHeaderData;
import com.valtero.model.MissionNewListItem;
import com.valtero.model.User;
import com.valtero.preferences.EditJobPreference;
import com.valtero.preferences.UserPreference;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

/**
 * What the edit-job forms read about the job being edited: the mission row and header stored in
 * EditJobPreference, and the ticket request built from them.
 */
public class CacheUtil {

    public static MissionNewListItem getMissionDetail() {
        EditJobPreference editJobPreference = KoinJavaComponent.get(EditJobPreference.class);
        return editJobPreference.getDetail();
    }

    public static EditJobHeaderData getMissionHeader() {
        EditJobPreference editJobPreference = KoinJavaComponent.get(EditJobPreference.class);
        return editJobPreference.getHeader();
    }

    /**
     * A new ticket request for the edit-job form named by key (the editjob_* values of
     * constant.EditJob, sent as the issue category), filled with the job and driver data and an
     * empty list of bodies for the form to append to. Null when no job is stored.
     */
    public static ReqEditJobDto getReqEditJob(String key) {
        MissionNewListItem detail = getMissionDetail();
        if (detail == null) {
            return null;
        }
        EditJobHeaderData header = getMissionHeader();
        UserPreference userPreference = KoinJavaComponent.get(UserPreference.class);
        User user = userPreference.load();
        ReqEditJobDto req = new ReqEditJobDto();
        req.missionID = detail.getMissionId();
        if (user != null) {
            req.valteroID = user.getValteroId();
            req.name = (user.getFirstName() == null ? "" : user.getFirstName())
                    + (user.getLastName() == null ? "" : " " + user.getLastName());
            req.phone = user.getMobile();
        }
        if (header != null && header.getVehicle() != null) {
            req.vehicleType = header.getVehicle().getId();
        } else if (detail.getVehicleType() != null) {
            req.vehicleType = detail.getVehicleType().getId();
        }
        req.jobType = detail.getDeliveryType();
        req.bodies = new ArrayList<>();
        req.payDriver = detail.getMissionPrice();
        req.netPrice = detail.getMissionNetPrice();
        req.paymentType = detail.getPaymentType();
        if (header != null) {
            req.discount = header.getDiscount();
            req.normalPrice = header.getNormalPrice();
        }
        req.issueCategory = key;
        return req;
    }
}
