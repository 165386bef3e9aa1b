/*
 * Shows a centered, fixed-width confirmation dialog about playing video off WiFi. The caller
 * passes the video size to setVideoSize, which picks the hint text, and registers a listener.
 * Tapping continue or cancel hands the tapped view's id to that listener and then dismisses the
 * dialog. The size is stored so the caller can read it back with getVideoSize.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calverio.life.R;
import com.calverio.life.app.BaseApplication;
import com.calverio.life.util.FileUtil;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

public class WifilDialog extends Dialog implements View.OnClickListener {

    private OnQuickOptionformClick mListener;
    private MyTextView hint_tv;
    private MyTextView tv_continue;
    private int base_new292dp;
    private long size;

    public WifilDialog(Context context, int theme) {
        super(context, theme);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_wifi,
                null);
        // Runs before any setVideoSize call can happen, so hint_tv is already bound when
        // setVideoSize writes to it.
        initView(view);
        // Only taps outside the dialog are blocked; the buttons close it, and this call does not
        // stop the back key.
        this.setCanceledOnTouchOutside(false);
        this.setContentView(view);
        base_new292dp = UIHelper.dp2px(context, R.dimen.dp_280);
        Window win = this.getWindow();
        // A transparent window background lets the inflated layout's own background give the
        // dialog its visible shape.
        win.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = base_new292dp;
        win.setAttributes(params);
    }

    private void initView(View view) {
        hint_tv = (MyTextView) view.findViewById(R.id.hint_tv);
        tv_continue = (MyTextView) view.findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public long getVideoSize() {
        return size;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (mListener != null) {
            // The id is R.id.tv_continue or R.id.tv_cancel, so the listener tells the user's
            // choice apart by comparing it.
            mListener.onQuickOptionClick(id);
        }
        // The dialog closes on every click, whether or not a listener is set.
        dismiss();
    }

    /**
     * 设置监听器
     */
    public void setOnQuickOptionformClickListener(
            OnQuickOptionformClick listener) {
        this.mListener = listener;
    }

    public void setVideoSize(long size) {
        this.size = size;
        // A size of 0 shows the generic notify_wifi string. Any other size is formatted by
        // FileUtil and placed inside the non-WiFi playback prompt.
        if (size == 0) {
            hint_tv.setText(BaseApplication.context().getResources().getString(R.string.notify_wifi));
        } else {
            hint_tv.setText("您在非WiFi情况下,继续播放本视频约" + FileUtil.formatFileSizeOfInt(size) + "。是否继续播放？");
        }
    }

    /**
     * 监听器
     */
    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int id);
    }
}
