// Stand-in for the Google Maps SDK (play-services-maps) MapStyleOptions. Used because the real SDK needs Google
// Play services and a map renderer, which Robolectric lacks.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        if (json == null) {
            throw new NullPointerException("json must not be null");
        }
        this.json = json;
    }

    /** Reads the raw resource as UTF-8 JSON text. */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) throws Resources.NotFoundException {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new MapStyleOptions(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Resources.NotFoundException notFound = new Resources.NotFoundException("Failed to read resource " + resourceId);
            notFound.initCause(e);
            throw notFound;
        }
    }

    // ---- Stand-in-only accessor. ----

    /** The style JSON. */
    public String getJson() {
        return json;
    }
}
