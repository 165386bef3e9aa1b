/*
 * Shows a centered, fixed-size re-login prompt with a content text, a re-login text and a close
 * icon, all built in the private styled constructor. Only the close icon is routed to onClick,
 * which passes its id to the listener and closes the dialog; the re-login text has its own
 * listener that does nothing. When the overlay permission is held, or below Android M, the
 * constructor changes the window type so the dialog is drawn as an overlay window. setContent
 * fills in the message after construction.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calverio.life.R;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

public class ReLoginDialog extends Dialog implements View.OnClickListener{
    private MyTextView tv_reLogin;
    private MyTextView tv_content;
    private int base_new292dp,base_new164dp;

    public interface OnQuickOptionformClick{
        public abstract void onQuickOptionClick(int option);
    }

    private ReLoginDialog.OnQuickOptionformClick mListener;

    public ReLoginDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        // The values come from the dp_280 and dp_157 dimension resources, not from dimensions
        // matching the field names; onCreate applies them as width and height.
        base_new292dp = UIHelper.dp2px(context, R.dimen.dp_280);
        base_new164dp = UIHelper.dp2px(context, R.dimen.dp_157);
    }

    private void initView(View view) {
        tv_content = (MyTextView) view.findViewById(R.id.tv_content);
        tv_reLogin = (MyTextView) view.findViewById(R.id.tv_reLogin);

        // This listener makes the text clickable but does nothing, and since it is not this, a tap
        // on the re-login text never reaches onClick or the option listener.
        tv_reLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The close icon is the only view wired to this handler. For it the dialog is dismissed, the
     * listener gets the id, and dismiss is called again, which Dialog ignores once the dialog is
     * no longer showing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close){
            this.dismiss();
        }
        if (mListener != null) {
            mListener.onQuickOptionClick(id);
        }
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = base_new292dp;
        params.height = base_new164dp;
        params.alpha = 1.0f; // 透明度
        getWindow().setAttributes(params);
    }

    /**
     * tv_content is bound in the constructor, so this can be called before or after show.
     */
    public void setContent(String content){
        tv_content.setText(StringUtils.getString(content));
    }

    public void setOnQuickOptionformClickListener(ReLoginDialog.OnQuickOptionformClick mListener) {
        this.mListener = mListener;
    }

    private ReLoginDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private ReLoginDialog(Context context, int defStyle) {
        super(context, defStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_relogin, null);
        initView(view);
        setCanceledOnTouchOutside(false);
        // Must be set before the window is shown. An overlay window needs the overlay
        // permission, or adding it fails, so the type is only set when it is held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            // Below Android M no runtime overlay permission exists, so the type is always set;
            // from M through N it is set only with the permission and uses TYPE_SYSTEM_ALERT, and
            // from O it uses TYPE_APPLICATION_OVERLAY.
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//设置dialog在activity窗口上层
        }
        super.setContentView(view);
    }
}
