// Stand-in for CameraX (androidx.camera), which is left out of this build: there is no camera
// device here. Only what the app calls. Base of Preview and ImageCapture.
package androidx.camera.core;

public abstract class UseCase {
    UseCase() {
    }
}
