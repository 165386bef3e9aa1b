/*
 * Shows a small centred waiting popup after a payment, with an image that Glide loads from a
 * bundled mipmap resource. The constructor inflates the layout and starts the image load at once,
 * and onCreate later sizes the window from the two measured dimensions. Outside taps cannot close
 * it. Besides the back key, only onClick dismisses it, and it then passes the clicked view id to
 * an optional listener.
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
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calverio.life.R;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyFzlthTextView;

/**
 * 支付成功后等待对话框
 */
public class PaySuccessWaitDialog extends Dialog implements View.OnClickListener {

    private int base_new228dp;
    private int base_new64dp;

    private MyFzlthTextView tv_content;
    private WebView webView;
    private ImageView imageView;

    public PaySuccessWaitDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        // Measured after the chained constructor has built the view; onCreate reads both values
        // when the dialog is first shown.
        base_new228dp = UIHelper.dp2px(context, R.dimen.base_new228dp);
        base_new64dp = UIHelper.dp2px(context, R.dimen.base_new64dp);
    }

    private PaySuccessWaitDialog(Context context, int defStyle) {
        super(context, defStyle);
        View v = getLayoutInflater().inflate(R.layout.dialog_pay_success_wait, null);
        initView(v);
        setCanceledOnTouchOutside(false);
        super.setContentView(v);
    }

    private PaySuccessWaitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView(View v) {
        tv_content = (MyFzlthTextView) v.findViewById(R.id.tv_content);
        webView = (WebView) v.findViewById(R.id.webView);
        imageView = (ImageView) v.findViewById(R.id.imageView);

        // The resource id is boxed into an Integer so that Glide loads the local resource; the
        // request is tied to the image view's context.
        Glide.with(imageView.getContext()).load(Integer.valueOf(R.mipmap.wait))
                .into(imageView);

        // Consumes any touch that no child handled, so tapping the popup does nothing.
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
        // Dismisses before notifying, so the listener runs while the dialog is already closing.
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
        // Width and height both come from dimension resources rather than wrap-content, so the
        // popup keeps the same size whatever the layout contains.
        lp.width = base_new228dp;
        lp.height = base_new64dp;
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int id);
    }

    private OnQuickOptionformClick mListener;

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick listener) {
        mListener = listener;
    }
}
