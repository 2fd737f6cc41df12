// Stand-in for maskara (com.santalu:maskara), a text-mask library not served by the package
// registry here.
package com.santalu.maskara;

public enum MaskStyle {
    /** Literal characters appear once input reaches past them. */
    NORMAL,
    /** The whole mask is always shown, placeholders included. */
    PERSISTENT,
    /** Like NORMAL, but literal characters right after the input are filled in at once. */
    COMPLETABLE
}
