// Stand-in for com.yzq.zxinglibrary.android.CaptureActivity of the yzq zxing library (served only
// by jitpack, notes/B-deps.md): the QR-code scan screen. There is no camera here, so it scans
// nothing: it ends at once with RESULT_CANCELED, as when the user backs out of the scanner.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
