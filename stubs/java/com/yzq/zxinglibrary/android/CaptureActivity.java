// Stand-in for com.yzq.zxinglibrary.android.CaptureActivity of the yzq zxing library (served only
// by jitpack): the QR-code scan screen. There is no camera here: the text the camera
// would read comes from the setting stub.scan (a system property, e.g. -Dstub.scan=HX103-0001 for the
// start host; a test sets it). With the setting it ends at once with RESULT_OK and the text under
// "codedContent" (the library's Constant.CODED_CONTENT), as after a successful scan; without it it ends
// with RESULT_CANCELED, as when the user backs out of the scanner.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String seen = System.getProperty("stub.scan");
        if (seen == null || seen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("codedContent", seen);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
