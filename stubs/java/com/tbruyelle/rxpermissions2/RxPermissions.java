// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry serves.
// The library asks Android for the permissions through a headless fragment
// and emits whether all were granted; there is no system permission dialog here, so request()
// emits at once whether all of them are granted now (what the user or the test has granted).
// Only what the project calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;

public class RxPermissions {

    private final Context context;

    public RxPermissions(Activity activity) {
        this.context = activity;
    }

    public RxPermissions(Fragment fragment) {
        this.context = fragment.getActivity();
    }

    /** Emits true when every permission is granted, else false. */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        return Observable.just(granted);
    }
}
