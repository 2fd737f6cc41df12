// Stand-in for ML Kit's Barcode (com.google.mlkit:barcode-scanning-common), which is not on the
// class path here; only the code scanner stand-in makes these.
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_AZTEC = 4096;

    private final String rawValue;

    /** Stand-in only: the real one is built from the scanner's native result. */
    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
