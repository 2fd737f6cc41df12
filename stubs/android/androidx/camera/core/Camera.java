// Stand-in for CameraX (androidx.camera), which is left out of this build: there is no camera
// device here. Only what the app calls. What bindToLifecycle returns; no caller uses its members.
package androidx.camera.core;

public interface Camera {
}
