// Stand-in for otptextview (in.aabhasjindal:otptextview), a PIN-box view library not served by
// the package registry here.
package in.aabhasjindal.otptextview;

public interface OTPListener {
    /** Called on every change of the entered digits. */
    void onInteractionListener();

    /** Called when all boxes are filled. */
    void onOTPComplete(String otp);
}
