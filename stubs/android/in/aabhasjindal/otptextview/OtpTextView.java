// Stand-in for otptextview (in.aabhasjindal:otptextview), a PIN-box view library not served by
// the package registry here. Drawn as one number field inside a FrameLayout instead of a row of
// boxes. The box count comes from the layout attribute app:length (default 4).
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

public class OtpTextView extends FrameLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final EditText input;
    private final ColorStateList normalColors;
    private final int length;
    private OTPListener otpListener;

    public OtpTextView(Context context) {
        this(context, null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        length = attrs == null ? 4 : attrs.getAttributeIntValue(APP_NS, "length", 4);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setGravity(Gravity.CENTER);
        normalColors = input.getTextColors();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                input.setTextColor(normalColors);
                if (otpListener == null) return;
                otpListener.onInteractionListener();
                if (s.length() == length) otpListener.onOTPComplete(s.toString());
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    public void setOTP(String otp) {
        input.setText(otp);
    }

    /** Shows the boxes in the error colour until the next change. */
    public void showError() {
        input.setTextColor(Color.RED);
    }

    public void requestFocusOTP() {
        input.requestFocus();
    }
}
