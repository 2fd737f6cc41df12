// Stand-in for the Google Maps SDK (play-services-maps) BitmapDescriptor. Used because the real SDK needs Google
// Play services and a map renderer, which Robolectric lacks.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Holds what the icon was made from: a drawable resource id or a bitmap. */
public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    // ---- Stand-in-only accessors. ----

    /** The resource id given to BitmapDescriptorFactory.fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap given to BitmapDescriptorFactory.fromBitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
