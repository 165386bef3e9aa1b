/*
 * Shows a dialog 80% of the screen wide that says a purchased item has expired; its one button
 * closes it. Layout and views are set up in onCreate, so setContent works only after the dialog
 * has been shown once.
 */
package com.calverio.life.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calverio.life.R;

public class NormalDialog extends Dialog {

    private TextView tv_content;
    /**
     * Kept so onCreate can read the screen width.
     */
    private Context context;

    public NormalDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    public NormalDialog(Context context) {
        super(context);
        this.context=context;
    }

    public void setContent(String content){
        // tv_content is assigned in onCreate, which runs on the first show(), so calling this
        // earlier throws a NullPointerException. The text wraps content, e.g. "VIP" gives
        // 您购买的VIP已失效.
        tv_content.setText("您购买的"+content+"已失效");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vap_normal);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
        // Touches outside the dialog do not close it; only the cancel view does.
        setCanceledOnTouchOutside(false);
        TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();;
            }
        });
    }


}
