/*
 * Modal buy-membership prompt with a message, a close icon and two buttons, sized from two
 * dimension resources on first show. The public constructor chains to the private style
 * constructor, which inflates the layout, disables outside-touch cancelling and sends close, left
 * and right clicks to onClick. Every click dismisses the dialog first and then reports the clicked
 * view id to the listener, so the listener runs while the dialog is already closing. setData shows
 * the given text in the message view.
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

public class BuyMemberDialog extends Dialog implements View.OnClickListener {
    private MyTextView tv_content;
    private int base_new292dp;
    /**
     * Height in pixels for the window, applied in onCreate together with base_new292dp as the
     * width.
     */
    private int base_new164dp;
    private MyTextView tv_right;
    private MyTextView tv_left;
    private ImageView iv_close;

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int action);
    }

    private OnQuickOptionformClick mListener;

    private BuyMemberDialog(Context context, boolean flag,
                            DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    public BuyMemberDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new164dp = UIHelper.dp2px(context, R.dimen.base_new164dp);
    }

    private BuyMemberDialog(Context context, int defStyle) {
        super(context, defStyle);

        View contentView = getLayoutInflater().inflate(
                R.layout.dialog_buy_member, null);
        initView(contentView);
        this.setCanceledOnTouchOutside(false);
        super.setContentView(contentView);
    }

    private void initView(View contentView) {
        iv_close = contentView.findViewById(R.id.iv_close);
        tv_content = contentView.findViewById(R.id.tv_content);
        tv_left = contentView.findViewById(R.id.tv_left);
        tv_right = contentView.findViewById(R.id.tv_right);
        iv_close.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // Consumes every touch delivered to the content view itself; the clickable children still
        // handle their own taps.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_left:
                dismiss();
                break;
        }
        // Whatever the id, the dialog is dismissed before the listener call below, so tv_right
        // closes it as well.
        dismiss();
        if (mListener != null) {
            // Receives the id after dismissal; a listener that needs the prompt again has to show
            // it again.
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
        // Fixed pixel size, so the layout has to fit base_new292dp by base_new164dp.
        lp.width = base_new292dp;
        lp.height = base_new164dp;
        lp.alpha = 1;
        getWindow().setAttributes(lp);
    }

    public void setData(String data) {
        // The text goes through StringUtils.getString before display instead of being set as
        // given.
        tv_content.setText(StringUtils.getString(data));
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick l) {
        mListener = l;
    }
}
