/*
 * Shows a centered, fixed-size prompt with a text body and join, cancel and close buttons. Close
 * and cancel dismiss it. Join does nothing locally, so the caller acts on it through the
 * OnQuickOptionformClick listener, which receives the id of every clicked view. The window size
 * comes from two dimension resources read in the public constructor, before show() runs onCreate.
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

public class MemberDialog extends Dialog implements View.OnClickListener {

    private MyTextView tv_content,tv_join,tv_cancel;
    private ImageView iv_close;

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int flag);
    }
    private OnQuickOptionformClick mListener;
    private int base_new292dp;
    private int base_new182dp;
    public MemberDialog(Context context) {
        this(context,R.style.video_detail_dialog);
        // Both sizes are computed after the private constructor has inflated the layout and before
        // onCreate applies them as width and height.
        base_new292dp = UIHelper.dp2px(context,R.dimen.base_new292dp);
        base_new182dp = UIHelper.dp2px(context,R.dimen.base_new182dp);
    }

    private void initView(View view){

        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_content = (MyTextView) view.findViewById(R.id.tv_content);
        tv_join = (MyTextView) view.findViewById(R.id.tv_join);
        tv_cancel = (MyTextView) view.findViewById(R.id.tv_cancel);

        iv_close.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Consumes touches on blank parts of the card, so they do nothing; the buttons are served
        // first.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tv_join has no case here, so it falls to default and only reaches the listener. The
        // dialog stays open unless the listener dismisses it.
        switch (id) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
        // For close and cancel this runs after dismiss(), so the listener sees those ids with the
        // dialog already closing.
        if (null != mListener) {
            mListener.onQuickOptionClick(id);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);//设置居中
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = base_new292dp;
        // Both dimensions are fixed here, while the other dialogs in this package let the height
        // wrap their content.
        lp.height = base_new182dp;
        lp.alpha = 1f; // 透明度
        getWindow().setAttributes(lp);
    }

    /**
     * The views are inflated in the constructor, so this can be called before show(). Each call
     * replaces the previous text.
     */
    public void setContent(String c){
        tv_content.setText(StringUtils.getString(c));
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick mListener){
        this.mListener = mListener;
    }
    private MemberDialog(Context context, int themeResId) {
        super(context, themeResId);
        View v = getLayoutInflater().inflate(R.layout.dialog_member, null);
        initView(v);
        setCanceledOnTouchOutside(false);
        super.setContentView(v);
    }

    private MemberDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
