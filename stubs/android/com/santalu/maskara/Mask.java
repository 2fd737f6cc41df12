// Stand-in for maskara (com.santalu:maskara), a text-mask library not served by the package
// registry here.
package com.santalu.maskara;

public class Mask {

    private final String value;
    private final char character;
    private final MaskStyle style;

    /**
     * @param value     the mask, e.g. "___-___-____"
     * @param character the placeholder that input replaces, e.g. '_'
     */
    public Mask(String value, char character, MaskStyle style) {
        this.value = value;
        this.character = character;
        this.style = style;
    }

    public String getValue() {
        return value;
    }

    public char getCharacter() {
        return character;
    }

    public MaskStyle getStyle() {
        return style;
    }
}
