/*
 * Modal bind-account prompt. The public constructor chains to the private style constructor, which
 * inflates the layout, wires the close, bind and invite views to this class and blocks
 * outside-touch cancelling. Every click is reported to the registered listener as the clicked
 * view's id, and the dialog never dismisses itself, so the caller decides what each id means and
 * when to close. On first show, onCreate centres the window, makes its background transparent and
 * sizes it to four fifths of the screen width with content-driven height.
 */
package com.calverio.life.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

public class ActivityBindAccountDialog extends Dialog implements View.OnClickListener {
    private TextView tv_content;
    private int base_new292dp;
    private int base_new182dp;
    private MyTextView tv_invite;
    private MyTextView tv_bind;
    private ImageView iv_close;
    /**
     * Kept as an Activity because onCreate needs its WindowManager to measure the screen width.
     */
    private Activity context;

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int action);
    }

    private OnQuickOptionformClick mListener;

    private ActivityBindAccountDialog(Context context, boolean flag,
                                      DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    public ActivityBindAccountDialog(Activity context) {
        this(context, R.style.video_detail_dialog);
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new182dp = UIHelper.dp2px(context, R.dimen.base_new182dp);
        // onCreate reads this when the dialog is first shown; it is assigned here, after the
        // chained constructor has already built the views.
        this.context = context;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Activity activity) {
        // Reads the default display's metrics through the activity's WindowManager; the result is
        // in pixels, e.g. 1080 on a 1080-pixel-wide screen.
        WindowManager manager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    private ActivityBindAccountDialog(Context context, int defStyle) {
        super(context, defStyle);

        View contentView = getLayoutInflater().inflate(
                R.layout.dialog_acitivty_bind_account, null);
        initView(contentView);
        // Touching outside the window does not close it; the back key still can, since
        // cancelability itself is left as the Dialog default.
        this.setCanceledOnTouchOutside(false);
        super.setContentView(contentView);
    }

    private void initView(View contentView) {
        iv_close = contentView.findViewById(R.id.iv_close);
        tv_content = contentView.findViewById(R.id.tv_content);
        tv_bind = contentView.findViewById(R.id.tv_bind);
        tv_invite = contentView.findViewById(R.id.tv_invite);
        iv_close.setOnClickListener(this);
        tv_bind.setOnClickListener(this);
        tv_invite.setOnClickListener(this);
        // Consumes every touch delivered to the content view itself, so taps on empty parts of the
        // panel are swallowed, while the child views with click listeners still get their own
        // taps.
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
        if (mListener != null) {
            // Passes the raw view id, e.g. R.id.tv_bind, so listeners must compare against those
            // layout ids.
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
        // Integer math with the multiplication first: a 1080-pixel-wide screen gives 1080 * 4 / 5
        // = 864 pixels.
        lp.width = getScreenWidth(context) * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1;
        getWindow().setAttributes(lp);
    }

    public void setContent(String string) {
        // Sets plain text; no markup or highlighting is applied.
        tv_content.setText(string);
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick l) {
        mListener = l;
    }
}
