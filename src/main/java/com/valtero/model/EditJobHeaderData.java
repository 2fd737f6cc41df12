/*
 * Holds a task list, normal price, discount and vehicle, set once in the constructor and returned
 * unchanged by the getters. Nothing here checks, combines or derives these values, so the discount
 * is never applied to normalPrice.
 */
package com.valtero.model;

import java.util.List;

public class EditJobHeaderData {
    private final double normalPrice, discount;
    private final List<Task> tasks;
    private final VehicleData vehicle;

    public EditJobHeaderData(List<Task> tasks, double normalPrice, double discount, VehicleData vehicle) {
        this.normalPrice = normalPrice;
        this.discount = discount;
        this.tasks = tasks;
        this.vehicle = vehicle;
    }

    public double getNormalPrice() {
        return normalPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public VehicleData getVehicle() {
        return vehicle;
    }
}
