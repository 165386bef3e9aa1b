// Stand-in for the Aliyun pusher demo's com.aliyun.pusher.core.utils.ToastUtils (the first commit
// imports it under the obfuscated name com.aliyun.pusher.core.c.d). Only what the project calls
// (core/study/share/QuizFragment).
package com.aliyun.pusher.core.utils;

import android.content.Context;
import android.widget.Toast;

/** showToast(Context, String) shows a short toast. */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
