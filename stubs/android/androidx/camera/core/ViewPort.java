// Stand-in for CameraX (androidx.camera), which is left out of this build: there is no camera
// device here. Only what the app calls.
package androidx.camera.core;

import android.util.Rational;

public final class ViewPort {

    private ViewPort() {
    }

    public static final class Builder {
        public Builder(Rational aspectRatio, int rotation) {
        }

        public ViewPort build() {
            return new ViewPort();
        }
    }
}
