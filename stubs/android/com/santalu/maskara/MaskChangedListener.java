// Stand-in for maskara (com.santalu:maskara), a text-mask library not served by the package
// registry here. A TextWatcher that rewrites the field's text into the mask.
package com.santalu.maskara;

import android.text.Editable;
import android.text.TextWatcher;

public class MaskChangedListener implements TextWatcher {

    private final Mask mask;
    private boolean selfChange;
    private boolean deleting;
    private String textBefore = "";
    private String masked = "";
    private String unMasked = "";

    public MaskChangedListener(Mask mask) {
        this.mask = mask;
    }

    /** The text as shown, with the mask's literal characters. */
    public String getMasked() {
        return masked;
    }

    /** Only the entered characters, without the mask's literal characters. */
    public String getUnMasked() {
        return unMasked;
    }

    /** True when every placeholder of the mask is filled. */
    public boolean isDone() {
        return unMasked.length() == placeholderCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (selfChange) return;
        textBefore = s.toString();
        deleting = count > 0 && after == 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfChange) return;
        String input = extractInput(s.toString());
        // Deleting only a literal character removes the entered character before it.
        if (deleting && !input.isEmpty() && input.equals(extractInput(textBefore))) {
            input = input.substring(0, input.length() - 1);
        }
        unMasked = input;
        masked = format(input);
        if (!masked.equals(s.toString())) {
            selfChange = true;
            s.replace(0, s.length(), masked);
            selfChange = false;
        }
    }

    private int placeholderCount() {
        int n = 0;
        for (char c : mask.getValue().toCharArray()) {
            if (c == mask.getCharacter()) n++;
        }
        return n;
    }

    /** Characters of the text that are not literals of the mask, up to the number of placeholders. */
    private String extractInput(String text) {
        String literals = mask.getValue().replace(String.valueOf(mask.getCharacter()), "");
        StringBuilder out = new StringBuilder();
        int max = placeholderCount();
        for (char c : text.toCharArray()) {
            if (out.length() >= max) break;
            if (c == mask.getCharacter() || literals.indexOf(c) >= 0) continue;
            out.append(c);
        }
        return out.toString();
    }

    private String format(String input) {
        String value = mask.getValue();
        char placeholder = mask.getCharacter();
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == placeholder) {
                if (next < input.length()) {
                    out.append(input.charAt(next++));
                } else if (mask.getStyle() == MaskStyle.PERSISTENT) {
                    out.append(c);
                } else {
                    break;
                }
            } else {
                boolean more = next < input.length();
                if (more || mask.getStyle() == MaskStyle.PERSISTENT
                        || (mask.getStyle() == MaskStyle.COMPLETABLE && next > 0)) {
                    out.append(c);
                } else {
                    break;
                }
            }
        }
        return out.toString();
    }
}
