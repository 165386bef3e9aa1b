/*
 * Shows a centered, fixed-size dialog with a close icon, a checkbox image and a purchase text, all
 * built in the private styled constructor. Clicks on any of the three only pass the clicked view's
 * id to one registered listener; the dialog never dismisses itself and never flips the checkbox on
 * a click. The chosen state lives in isChoose and changes only through set(), which also swaps the
 * checkbox background, and getChoose reads it back. The window size is computed in the public
 * constructor and applied in onCreate.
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
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

/**
 * Description :购买会员弹窗
 */
public class PurchaseMemberDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_close;
    private ImageView checkbox;
    private MyTextView tv_purchase_member;
    private boolean isChoose = false;

    /**
     * Window width and height in pixels, assigned only by the public constructor and read only in
     * onCreate.
     */
    private int base_new292dp, base_new182dp;
    public interface OnQuickOptionformClick {
        public abstract void onQuickOptionClick(int option);
    }

    private OnQuickOptionformClick mListener;

    public PurchaseMemberDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        // These run after the delegated constructor has already inflated the views, because Java
        // needs this(...) first; that order works because the sizes are not read until onCreate
        // runs on first show.
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new182dp = UIHelper.dp2px(context, R.dimen.base_new182dp);
    }

    private void initView(View view) {
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        checkbox = (ImageView) view.findViewById(R.id.checkbox);
        tv_purchase_member = (MyTextView) view.findViewById(R.id.tv_purchase_member);
        iv_close.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        tv_purchase_member.setOnClickListener(this);
        // Returning true claims every touch that reaches the root view and is not taken by a
        // child, so those touches go no further.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public boolean getChoose() {
        return isChoose;
    }

    @Override
    public void onClick(View v) {
        // The option passed on is the raw view id (iv_close, checkbox or tv_purchase_member); with
        // no listener set, a click has no effect at all, not even closing.
        int id = v.getId();

        if (mListener != null) {
            mListener.onQuickOptionClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = base_new292dp;
        params.height = base_new182dp;
        params.alpha = 1.0f; // 透明度
        getWindow().setAttributes(params);
    }

    /**
     * The state and the checkbox drawable change together here and nowhere else, so clicking the
     * checkbox leaves isChoose as it was unless the listener calls this method.
     */
    public void set(boolean isChoose) {
        if (isChoose) {
            this.isChoose = true;
            checkbox.setBackgroundResource(R.drawable.choose_notify_video);
        } else {
            this.isChoose = false;
            checkbox.setBackgroundResource(R.drawable.shape_video_unchoose);
        }
    }


    public void setOnQuickOptionformClickListener(
            OnQuickOptionformClick mListener) {
        this.mListener = mListener;
    }

    private PurchaseMemberDialog(Context context, boolean cancelable,
                                 DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The layout is inflated with no parent, so the root's XML layout sizes are not applied; the
     * window size set in onCreate decides the dialog's size instead.
     */
    private PurchaseMemberDialog(Context context, int defStyle) {
        super(context, defStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_purchase_member, null);
        initView(view);
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }
}
