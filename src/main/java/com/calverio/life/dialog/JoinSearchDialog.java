/*
 * Shows a centered pop-up of fixed size with text supplied by the caller, a join button and a
 * close icon. The public constructor calls the private themed constructor, which inflates the
 * layout and wires both controls, and then stores the pixel width and height that onCreate applies
 * to the window. Either tap passes the tapped view's id to the optional listener and then
 * dismisses the dialog. The caller tells join from close by comparing that id.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calverio.life.R;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

public class JoinSearchDialog extends Dialog implements View.OnClickListener {


    /**
     * 点击事件
     */
    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int result);
    }

    private OnQuickOptionformClick mListener;
    private int base_new292dp;
    private int base_new164dp;
    private MyTextView tv_content;
    private MyTextView tv_join;

    /**
     * constructor
     */
    public JoinSearchDialog(Context context) {
        // The size fields are assigned after inflation but before the dialog can be shown, and
        // onCreate reads them only when the dialog is first created.
        this(context, R.style.video_detail_dialog);
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new164dp = UIHelper.dp2px(context, R.dimen.base_new164dp);
    }

    /**
     * constructor
     */
    private JoinSearchDialog(Context context, int theme) {
        super(context, theme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_join_search, null);
        initView(dialogView);
        setCanceledOnTouchOutside(false);
        super.setContentView(dialogView);
    }

    /**
     * constructor
     */
    private JoinSearchDialog(Context context, boolean flag,
                       OnCancelListener listener) {
        super(context, flag, listener);
    }
    private void initView(View view) {
        tv_content = (MyTextView) view.findViewById(R.id.tv_content);
        tv_join = (MyTextView) view.findViewById(R.id.tv_join);
        // Only tv_join and iv_close get this click handler, so onClick sees just these two ids.
        tv_join.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // Returning true consumes touches on the root that no child handles.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if (v_id == R.id.iv_close) {
            dismiss();
        }
        // The listener runs while the dialog is still showing, because dismissal comes after it
        // for both ids.
        if (mListener != null)
            mListener.onQuickOptionClick(v_id);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // A fixed pixel size is applied instead of wrapping content, using the values read in the
        // constructor.
        params.width = base_new292dp;
        params.height = base_new164dp;
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    /**
     * Can be called before or after show, since tv_content is bound during construction.
     */
    public void setContent(String content){
        tv_content.setText(StringUtils.getString(content));
    }

    public void setOnQuickOptionformClickListener(
            OnQuickOptionformClick listener) {
        this.mListener = listener;
    }
}
