/*
 * Modal class-choice dialog whose callers pass the style resource directly. The constructor
 * inflates the layout, wires the retain, close and cancel views, disables outside-touch cancelling
 * and configures the window itself, so no onCreate override is needed. Each click first reports
 * the view id to the listener and then dismisses.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

public class CustomClassDialog extends Dialog implements View.OnClickListener{
    private int base_new292dp;
    private MyTextView tv_retain;
    private ImageView iv_close;

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int action);
    }

    private OnQuickOptionformClick mListener;

    public CustomClassDialog(Context context, int defStyle) {
        super(context, defStyle);
        View contentView = getLayoutInflater().inflate(
                R.layout.dialog_custom_class, null);
        initView(contentView);
        this.setCanceledOnTouchOutside(false);
        setContentView(contentView);
        // Only the width is fixed from this value; the window height is left unchanged here.
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        //设置Window的一些特性，此处设置挑起的Dialog显示在居中
        final Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = base_new292dp;
        window.setAttributes(params);
    }
    private void initView(View contentView) {
        iv_close = contentView.findViewById(R.id.iv_close);
        tv_retain = contentView.findViewById(R.id.tv_retain);
        tv_retain.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // The cancel view is not kept in a field; its clicks still arrive in onClick as
        // R.id.tv_cancel.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (mListener != null) {
            mListener.onQuickOptionClick(id);
        }
        // Runs after the listener for every id, so the listener sees the dialog still showing.
        dismiss();
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick l) {
        mListener = l;
    }
}
