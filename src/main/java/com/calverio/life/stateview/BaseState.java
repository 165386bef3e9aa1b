/*
 * Base for placeholder pages such as empty or error screens. Subclasses supply only the text for a
 * state code. createView wraps that text in a centered grey TextView that fills its parent, and a
 * tap anywhere on it runs onRetry.
 */
package com.calverio.life.stateview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 状态页（空页面、错误页面）的基类：按状态码给出提示文字，LoadManager 把它盖在内容上。
 */
public abstract class BaseState {

    /** 状态码对应的提示文字 */
    protected abstract String getText(String code);

    /** 状态页视图：居中的一行提示文字，点击时回调 onRetry */
    public View createView(Context context, String code, final Runnable onRetry) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        // Opaque mid-grey, in ARGB form.
        textView.setTextColor(0xff999999);
        textView.setText(getText(code));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no retry action, a tap does nothing.
                if (onRetry != null) {
                    onRetry.run();
                }
            }
        });
        return textView;
    }
}
