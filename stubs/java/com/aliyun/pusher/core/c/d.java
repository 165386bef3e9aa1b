// Stand-in for the Aliyun pusher demo's obfuscated ToastUtil (com.aliyun.pusher.core.c.d, notes/B-deps.md §2).
// Only what the project calls (core/study/share/QuizFragment).
package com.aliyun.pusher.core.c;

import android.content.Context;
import android.widget.Toast;

/** ToastUtil: a(Context, String) shows a short toast. */
public class d {

    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
