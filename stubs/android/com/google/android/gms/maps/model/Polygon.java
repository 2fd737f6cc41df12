// Stand-in for the Google Maps SDK (play-services-maps) Polygon. Used because the real SDK needs Google
// Play services and a map renderer, which Robolectric lacks.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<Polygon> owner;
    private List<LatLng> points;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private boolean visible = true;
    private Object tag;

    /** Stand-in-only: made by GoogleMap.addPolygon; {@code owner} is the map's live polygon list. */
    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
    }

    /** Takes the polygon off its map. */
    public void remove() {
        owner.remove(this);
    }

    /** A copy of the outline points. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
