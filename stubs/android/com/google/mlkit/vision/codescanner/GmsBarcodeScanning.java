// Stand-in for the Google code scanner (com.google.android.gms:play-services-code-scanner), which
// needs Google Play services and a device camera. The "camera" is a process-wide queue of codes:
// each startScan() takes the next queued code; with none queued the scan ends as when the user
// closes the scanner (the task is cancelled).
package com.google.mlkit.vision.codescanner;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GmsBarcodeScanning {

    private static final ConcurrentLinkedQueue<String> QUEUE = new ConcurrentLinkedQueue<>();

    private GmsBarcodeScanning() {
    }

    /** Stand-in only: the code the next startScan() will "see". */
    public static void queueScanResult(String rawValue) {
        QUEUE.add(rawValue);
    }

    public static GmsBarcodeScanner getClient(Context context, GmsBarcodeScannerOptions options) {
        return new GmsBarcodeScanner() {
            @Override
            public Task<Barcode> startScan() {
                String raw = QUEUE.poll();
                if (raw == null) return Tasks.forCanceled();
                return Tasks.forResult(new Barcode(raw));
            }

            @Override
            public Feature[] getOptionalFeatures() {
                return new Feature[0];
            }
        };
    }
}
