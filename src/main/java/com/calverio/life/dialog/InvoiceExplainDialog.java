/*
 * Shows a centered pop-up of fixed size that displays text supplied by the caller and closes when
 * its close icon is tapped. The public constructor calls the private themed constructor, which
 * inflates the layout, and then stores the window width and height that onCreate applies when the
 * dialog is first created. setContent fills the text view bound during inflation. An optional
 * listener receives the id of the tapped view just before the dialog dismisses.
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

public class InvoiceExplainDialog extends Dialog implements View.OnClickListener {


    /**
     * 点击事件
     */
    public interface OnQuickOptionformClick {
        /**
         * Receives the resource id of the tapped view; only the close icon is wired to this
         * dialog, so that is the id it gets.
         */
        void onQuickOptionClick(int result);
    }

    private OnQuickOptionformClick mListener;
    private MyTextView tv_Login;
    private int base_new292dp;
    private int base_new164dp;
    private MyTextView tv_content;

    /**
     * constructor
     */
    public InvoiceExplainDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        // These assignments run after the private constructor has inflated the layout but before
        // onCreate can read them, because onCreate runs only when the dialog is first created or
        // shown.
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new164dp = UIHelper.dp2px(context, R.dimen.base_new164dp);
    }

    /**
     * constructor
     */
    private InvoiceExplainDialog(Context context, int theme) {
        super(context, theme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_invoice_explain, null);
        initView(dialogView);
        setCanceledOnTouchOutside(false);
        super.setContentView(dialogView);
    }

    /**
     * constructor
     */
    private InvoiceExplainDialog(Context context, boolean flag,
                       OnCancelListener listener) {
        super(context, flag, listener);
    }
    private void initView(View view) {
        tv_content = (MyTextView) view.findViewById(R.id.tv_content);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // Returning true consumes touches on the root view that no child handles, so they go no
        // further.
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
        // The listener is called for every tapped id, including the close icon, and the dialog is
        // always dismissed after it returns.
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
        // Width and height come from the pixel values stored by the constructor, so the window has
        // a fixed size rather than wrapping its content.
        params.width = base_new292dp;
        params.height = base_new164dp;
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    /**
     * Can be called before show, since tv_content is bound in the constructor.
     */
    public void setContent(String content){
        tv_content.setText(StringUtils.getString(content));
    }

    public void setOnQuickOptionformClickListener(
            OnQuickOptionformClick listener) {
        this.mListener = listener;
    }
}
