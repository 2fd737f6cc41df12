// Stand-in for the Google code scanner (com.google.android.gms:play-services-code-scanner), which
// needs Google Play services and a device camera.
package com.google.mlkit.vision.codescanner;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;

public interface GmsBarcodeScanner extends OptionalModuleApi {
    Task<Barcode> startScan();
}
