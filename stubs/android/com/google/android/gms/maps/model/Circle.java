// Stand-in for the Google Maps SDK (play-services-maps) Circle. Used because the real SDK needs Google
// Play services and a map renderer, which Robolectric lacks.
package com.google.android.gms.maps.model;

import java.util.List;

public class Circle {
    private final List<Circle> owner;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private boolean visible = true;

    /** Stand-in-only: made by GoogleMap.addCircle; {@code owner} is the map's live circle list. */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.owner = owner;
        center = options.getCenter();
        radius = options.getRadius();
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
    }

    /** Takes the circle off its map. */
    public void remove() {
        owner.remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    /** Radius in metres. */
    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
