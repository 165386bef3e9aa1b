/*
 * A centred, fixed-size dialog with a content text, a close icon and left and right buttons.
 * Tapping any of the three dismisses it and then passes the tapped view's id to an optional
 * listener. The public constructor delegates to the themed one, which inflates and attaches the
 * layout. It then computes the window size that onCreate applies when the dialog is first shown,
 * and setData fills the content text.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

public class ExitBureauDialog extends Dialog implements View.OnClickListener {
    private int base_new292dp, base_new164dp;
    private MyTextView tv_left, tv_right, tv_content;
    private ImageView iv_close;

    public ExitBureauDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        // These sizes are assigned after the delegated constructor returns but before any show(),
        // so onCreate already sees them.
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new164dp = UIHelper.dp2px(context, R.dimen.base_new164dp);
    }

    private ExitBureauDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = getLayoutInflater().inflate(R.layout.dialog_exit_bureau, null);
        initView(view);
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

    private ExitBureauDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView(View view) {
        iv_close = view.findViewById(R.id.iv_close);
        tv_content = view.findViewById(R.id.tv_content);
        tv_left = view.findViewById(R.id.tv_left);
        tv_right = view.findViewById(R.id.tv_right);
        iv_close.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // The root consumes every touch its children don't handle.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the dialog and then reports the id, so tv_right is dismissed too.
        // The listener tells the buttons apart only by the id.
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right:
                break;
        }
        dismiss();
        if (null != mListener) {
            mListener.onQuickOptionClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // A transparent window background means only the inflated layout is drawn, at the fixed
        // width and height set below.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = base_new292dp;
        lp.height = base_new164dp;
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    public void setData(String data) {
        tv_content.setText(StringUtils.getString(data));
    }

    /**
     * The listener is optional; when none is set, a click only dismisses the dialog.
     */
    private OnQuickOptionformClick mListener;

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick loginOutSure) {
        this.mListener = loginOutSure;
    }

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int i);
    }
}
