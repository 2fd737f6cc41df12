// Stand-in for the Google Maps SDK (play-services-maps) OnMapsSdkInitializedCallback. Used because
// the real SDK needs Google Play services and a map renderer, which Robolectric lacks.
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
