/*
 * Modal bind-account prompt with a selectable checkbox, fixed to the size of two dimension
 * resources. The public constructor chains to the private style constructor, which inflates the
 * layout and routes clicks on close, checkbox, bind and invite to onClick; the pixel sizes are
 * computed afterwards and applied by onCreate on first show. Every click is forwarded to the
 * listener by view id without dismissing, and clicking the checkbox does not change its state by
 * itself: isChoose and the checkbox image change only through set, and getChoose reads the flag
 * back.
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

public class BindAccountDialog extends Dialog implements View.OnClickListener {
    private int base_new292dp;
    private int base_new182dp;
    private MyTextView tv_invite;
    private MyTextView tv_bind;
    private ImageView iv_close;
    private ImageView checkbox;
    /**
     * Starts false and is changed only by set, which also swaps the checkbox image.
     */
    private boolean isChoose = false;

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int action);
    }

    private OnQuickOptionformClick mListener;

    private BindAccountDialog(Context context, boolean flag,
                              DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    public BindAccountDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        // Pixel sizes for the window, read in onCreate; they are ready by then because the
        // constructor finishes before the dialog can be shown.
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new182dp = UIHelper.dp2px(context, R.dimen.base_new182dp);
    }

    private BindAccountDialog(Context context, int defStyle) {
        super(context, defStyle);

        View contentView = getLayoutInflater().inflate(
                R.layout.dialog_bind_account, null);
        initView(contentView);
        this.setCanceledOnTouchOutside(false);
        super.setContentView(contentView);
    }

    private void initView(View contentView) {
        iv_close = contentView.findViewById(R.id.iv_close);
        checkbox = contentView.findViewById(R.id.checkbox);
        tv_bind = contentView.findViewById(R.id.tv_bind);
        tv_invite = contentView.findViewById(R.id.tv_invite);
        iv_close.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        tv_bind.setOnClickListener(this);
        tv_invite.setOnClickListener(this);
        // Consumes every touch delivered to the content view itself; the clickable children still
        // handle their own taps.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public boolean getChoose(){
      return  isChoose;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (mListener != null) {
            // The checkbox id is forwarded like the others; a toggle must go through set, for
            // example set(!getChoose()).
            mListener.onQuickOptionClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A fixed size rather than a screen fraction, so the layout has to fit base_new292dp by
        // base_new182dp.
        lp.width = base_new292dp;
        lp.height = base_new182dp;
        lp.alpha = 1;
        getWindow().setAttributes(lp);
    }

    public void set(boolean choose) {
        // Keeps the flag and the drawable in step: set(true) makes getChoose() return true and
        // shows the chosen image, set(false) the reverse.
        if (choose) {
            isChoose = true;
            checkbox.setBackgroundResource(R.drawable.choose_notify_video);
        } else {
            isChoose = false;
            checkbox.setBackgroundResource(R.drawable.shape_video_unchoose);
        }
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick l) {
        mListener = l;
    }
}
