/*
 * Modal credit prompt with a message and two buttons and no close icon. The public constructor
 * keeps the Activity and chains to the private style constructor, which inflates the layout, wires
 * bind and invite to onClick and disables outside-touch cancelling. Clicks are reported to the
 * listener by view id and never dismiss the dialog, so the caller has to close it. onCreate sizes
 * the window to four fifths of the screen width with content height.
 */
package com.calverio.life.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

public class CreditDialog extends Dialog implements View.OnClickListener {
    private TextView tv_content;
    private int base_new292dp;
    private int base_new182dp;
    private MyTextView tv_invite;
    private MyTextView tv_bind;
    /**
     * Kept as an Activity because onCreate measures the screen through its WindowManager.
     */
    private Activity context;

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int action);
    }

    private OnQuickOptionformClick mListener;

    public CreditDialog(Activity context) {
        this(context, R.style.video_detail_dialog);
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new182dp = UIHelper.dp2px(context, R.dimen.base_new182dp);
        this.context = context;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Activity activity) {
        // Reads the default display's metrics; the returned width is in pixels.
        WindowManager manager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    private CreditDialog(Context context, int defStyle) {
        super(context, defStyle);

        View contentView = getLayoutInflater().inflate(
                R.layout.dialog_credit, null);
        initView(contentView);
        this.setCanceledOnTouchOutside(false);
        super.setContentView(contentView);
    }

    private void initView(View contentView) {
        tv_content = contentView.findViewById(R.id.tv_content);
        tv_bind = contentView.findViewById(R.id.tv_bind);
        tv_invite = contentView.findViewById(R.id.tv_invite);
        tv_bind.setOnClickListener(this);
        tv_invite.setOnClickListener(this);
        // Consumes every touch delivered to the content view itself; the two buttons still handle
        // their own taps.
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
        // With no listener set, clicks do nothing and the dialog stays open.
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
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math with the multiplication first: a 720-pixel-wide screen gives 720 * 4 / 5 =
        // 576 pixels.
        lp.width = getScreenWidth(context) * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1;
        getWindow().setAttributes(lp);
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick l) {
        mListener = l;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument selects this method and fills
     * tv_content, while a CharSequence or resource id still goes to the window title.
     */
    public void setTitle(String string) {
        tv_content.setText(string);
    }
}
