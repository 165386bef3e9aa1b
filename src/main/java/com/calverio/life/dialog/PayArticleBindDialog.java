/*
 * Shows a centred prompt of fixed size about a paid article, with a text body, a close icon and
 * two action buttons. The caller fills the body with setData and registers a listener. Any click
 * on the three views closes the dialog first and then passes the clicked view id to that listener,
 * so the caller decides what bind and invite do.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

/**
 * 付费文章绑定对话框
 */
public class PayArticleBindDialog extends Dialog implements View.OnClickListener {

    private int base_new292dp;
    private int base_new164dp;

    private ImageView iv_close;
    private MyTextView tv_content;
    private MyTextView tv_bind;
    private MyTextView tv_invite;

    public PayArticleBindDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        // Both sizes are read in onCreate, which runs at first show, after this constructor has
        // filled them.
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new164dp = UIHelper.dp2px(context, R.dimen.base_new164dp);
    }

    private PayArticleBindDialog(Context context, int defStyle) {
        super(context, defStyle);
        View v = getLayoutInflater().inflate(R.layout.dialog_pay_article_bind, null);
        initView(v);
        // Only outside taps are blocked from cancelling; the back key still closes the dialog.
        setCanceledOnTouchOutside(false);
        super.setContentView(v);
    }

    private PayArticleBindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView(View v) {
        iv_close = (ImageView) v.findViewById(R.id.iv_close);
        tv_content = (MyTextView) v.findViewById(R.id.tv_content);
        tv_bind = (MyTextView) v.findViewById(R.id.tv_bind);
        tv_invite = (MyTextView) v.findViewById(R.id.tv_invite);

        iv_close.setOnClickListener(this);
        tv_bind.setOnClickListener(this);
        tv_invite.setOnClickListener(this);
        // Consumes any touch that no child view handled, so taps on blank areas do nothing.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_close) {
            this.dismiss();
        }
        // Dismiss comes before the callback here, so the listener runs after the dialog has
        // started closing. A close tap still reaches the listener, as R.id.iv_close.
        this.dismiss();
        if (mListener != null) {
            mListener.onQuickOptionClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = base_new292dp;
        lp.height = base_new164dp;
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    /**
     *
     * @param content 内容
     */
    public void setData(String content) {
        // Replaces the body text. It can be called before or after show, because the views are
        // looked up during construction.
        tv_content.setText(StringUtils.getString(content));
    }

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int id);
    }

    private OnQuickOptionformClick mListener;

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick listener) {
        mListener = listener;
    }
}
