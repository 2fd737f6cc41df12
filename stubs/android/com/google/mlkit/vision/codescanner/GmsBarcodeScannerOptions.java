// Stand-in for the Google code scanner (com.google.android.gms:play-services-code-scanner), which
// needs Google Play services and a device camera. Options are kept but change nothing.
package com.google.mlkit.vision.codescanner;

public class GmsBarcodeScannerOptions {

    private GmsBarcodeScannerOptions() {
    }

    public static class Builder {
        public Builder() {
        }

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            return this;
        }

        public Builder enableAutoZoom() {
            return this;
        }

        public GmsBarcodeScannerOptions build() {
            return new GmsBarcodeScannerOptions();
        }
    }
}
