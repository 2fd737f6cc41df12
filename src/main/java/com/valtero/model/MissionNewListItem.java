/*
 * Mission list item holding identifiers, schedule text, prices, distances, coordinates, options
 * and flags. It can be filled by Gson from JSON, by copying a database entity, or through setters.
 * Values are stored and returned as given, with no validation or computation.
 */
package com.valtero.model;

import com.google.gson.annotations.SerializedName;
import com.valtero.database.entity.MissionNewListItemEntity;

import java.util.List;

public class MissionNewListItem {
    /**
     * These strings stay null until they are set.
     */
    private String missionId, missionDate, missionTime, missionDetail, paymentType, deliveryType, jobExtra, objectType,
            fixedDriverLevel, channel, banner;
    /**
     * jobOption holds plain strings and jobOptions holds OptionData. They are separate fields, and
     * only jobOption is filled from the entity.
     */
    private List<String> jobOption;
    private List<OptionData> jobOptions;
    /**
     * Prices and distances have no unit or rounding applied here, and they stay 0 until set.
     */
    private double missionPrice;
    private double missionNetPrice;
    private double totalDistance;
    /**
     * Coordinates start at 0.0, so an item that is never given a position reads as 0,0.
     */
    private double lat = 0.00D, lng = 0.00D;

    /**
     * Gson reads and writes this field under the JSON key distanceFarFrom. The copy constructor
     * matches this by using the entity's getDistanceFarFrom.
     */
    @SerializedName("distanceFarFrom")
    private double distanceMyLocation;
    private OptionData vehicleType;
    /**
     * These booleans default to false, and rating is never taken from the entity.
     */
    private boolean favorite, requestBox, rating;
    private double bonus;
    private int missionStatus;

    /**
     * Leaves every field at its default, for Gson or the setters to fill.
     */
    public MissionNewListItem() {

    }

    /**
     * Copies the entity field by field. jobOptions, rating and banner are not taken, so they keep
     * their defaults of null, false and null. The lists and the vehicle type are assigned exactly
     * as the entity returns them.
     */
    public MissionNewListItem(MissionNewListItemEntity item) {
        this.missionId = item.getMissionId();
        this.missionStatus = item.getMissionStatus();
        this.missionDate = item.getMissionDate();
        this.missionTime = item.getMissionTime();
        this.missionPrice = item.getMissionPrice();
        this.missionNetPrice = item.getMissionNetPrice();
        this.missionDetail = item.getMissionDetail();
        this.totalDistance = item.getTotalDistance();
        this.distanceMyLocation = item.getDistanceFarFrom();
        this.paymentType = item.getPaymentType();
        this.lat = item.getLat();
        this.lng = item.getLng();
        this.deliveryType = item.getDeliveryType();
        this.jobExtra = item.getJobExtra();
        this.jobOption = item.getJobOption();
        this.vehicleType = item.getVehicleType();
        this.objectType = item.getObjectType();
        this.requestBox = item.getRequestBox();
        this.favorite = item.getFavorite();
        this.fixedDriverLevel = item.getFixedDriverLevel();
        this.channel = item.getChannel();
        this.bonus = item.getBonus();
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public String getMissionDate() {
        return missionDate;
    }

    public void setMissionDate(String missionDate) {
        this.missionDate = missionDate;
    }

    public String getMissionTime() {
        return missionTime;
    }

    public void setMissionTime(String missionTime) {
        this.missionTime = missionTime;
    }

    public double getMissionPrice() {
        return missionPrice;
    }

    public void setMissionPrice(double missionPrice) {
        this.missionPrice = missionPrice;
    }

    public String getMissionDetail() {
        return missionDetail;
    }

    public void setMissionDetail(String missionDetail) {
        this.missionDetail = missionDetail;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * getNetPrice is an alias of getMissionNetPrice: both read missionNetPrice, so setNetPrice and
     * setMissionNetPrice overwrite the same value.
     */
    public double getNetPrice() {
        return missionNetPrice;
    }

    public void setNetPrice(double netPrice) {
        this.missionNetPrice = netPrice;
    }

    /**
     * Returns the value Gson maps from the JSON key distanceFarFrom.
     */
    public double getDistanceMyLocation() {
        return distanceMyLocation;
    }

    public void setDistanceMyLocation(double distanceMyLocation) {
        this.distanceMyLocation = distanceMyLocation;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getMissionNetPrice() {
        return missionNetPrice;
    }

    public void setMissionNetPrice(double missionNetPrice) {
        this.missionNetPrice = missionNetPrice;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getJobExtra() {
        return jobExtra;
    }

    public void setJobExtra(String jobExtra) {
        this.jobExtra = jobExtra;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Returns the plain string options; the OptionData list comes from getJobOptions.
     */
    public List<String> getJobOption() {
        return jobOption;
    }

    public void setJobOption(List<String> jobOption) {
        this.jobOption = jobOption;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public boolean isRequestBox() {
        return requestBox;
    }

    public void setRequestBox(boolean requestBox) {
        this.requestBox = requestBox;
    }

    /**
     * Items built from an entity return false here unless rating is set afterwards.
     */
    public boolean isRating() {
        return rating;
    }

    public void setRating(boolean rating) {
        this.rating = rating;
    }

    public String getFixedDriverLevel() {
        return fixedDriverLevel;
    }

    public void setFixedDriverLevel(String fixedDriverLevel) {
        this.fixedDriverLevel = fixedDriverLevel;
    }

    /**
     * Copied from the entity by the copy constructor; otherwise it is 0 until set.
     */
    public int getMissionStatus() {
        return missionStatus;
    }

    public void setMissionStatus(int missionStatus) {
        this.missionStatus = missionStatus;
    }

    /**
     * The entity constructor does not fill this, so it is null unless set by Gson or the setter.
     */
    public List<OptionData> getJobOptions() {
        return jobOptions;
    }

    public void setJobOptions(List<OptionData> jobOptions) {
        this.jobOptions = jobOptions;
    }

    /**
     * Items built from an entity return null here unless banner is set.
     */
    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public OptionData getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(OptionData vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }
}
