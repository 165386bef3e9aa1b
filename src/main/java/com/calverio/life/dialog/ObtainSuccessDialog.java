/*
 * Shows one medal from a SuccessBean.MedalListBean in a centred popup of fixed width, with a close
 * icon and two action buttons. The public constructor chains to the private one, which inflates
 * the layout and wires clicks in initView. It then measures the width that onCreate applies when
 * the dialog is first shown. setContent stores the bean that getContent later returns and sets the
 * right-hand label from its usable flag. Every click hands its view id to the optional listener
 * and then closes the dialog.
 */
package com.calverio.life.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.SuccessBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

/**
 * 获得成功的对话框
 */
public class ObtainSuccessDialog extends Dialog implements View.OnClickListener {

    /**
     * Pixel width applied in onCreate. It is set after the chained constructor returns, which is
     * still before onCreate runs, because Dialog calls onCreate only when the dialog is first
     * created or shown.
     */
    private int base_new235dp;
    private int base_new182dp;

    private ImageView iv_close;
    private TextView tv_title;
    private ImageView imageView;
    private MyTextView tv_date;
    private MyTextView tv_desc;
    private MyTextView tv_left;
    private MyTextView tv_right;

    private SuccessBean.MedalListBean bean;
    private OnQuickOptionformClick mListener;
    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int id);
    }

    public ObtainSuccessDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        base_new235dp = UIHelper.dp2px(context, R.dimen.base_new235dp);
        base_new182dp = UIHelper.dp2px(context, R.dimen.base_new182dp);
    }

    private ObtainSuccessDialog(Context context, int defStyle) {
        super(context, defStyle);
        View v = getLayoutInflater().inflate(R.layout.dialog_obtain_success, null);
        initView(v);
        // Taps outside the window do not cancel it; the back key still can, because cancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);
        super.setContentView(v);
    }

    private ObtainSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView(View v) {
        iv_close = (ImageView) v.findViewById(R.id.iv_close);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_date = (MyTextView) v.findViewById(R.id.tv_date);
        tv_desc = (MyTextView) v.findViewById(R.id.tv_desc);
        tv_left= (MyTextView) v.findViewById(R.id.tv_left);
        tv_right = (MyTextView) v.findViewById(R.id.tv_right);
        tv_title.setTypeface(AppConfig.FACE_FZLTH);
        iv_close.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // Consumes any touch that no child view handled, so taps on blank parts of the card do
        // nothing.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Returns null until setContent has run. A listener can read it inside onQuickOptionClick to
     * know which medal the user acted on.
     */
    public SuccessBean.MedalListBean getContent() {
        return bean;
    }

    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_close) {
            this.dismiss();
        }
        // The listener runs before the final dismiss, so the bean is still set when it is called.
        // A tap on the close icon reaches it too, as R.id.iv_close.
        if (mListener != null)
            mListener.onQuickOptionClick(id);
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = base_new235dp;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    public void setContent(Activity act, SuccessBean.MedalListBean bean) {
        this.bean = bean;

        String caption = bean.medalCaption;
        String date = bean.obtainDate;
        String desc = bean.medalDetails;
        String imageUrl = bean.medalIconUrl;
        boolean usable = bean.usable;

        tv_title.setText(StringUtils.getString(caption));
        tv_date.setText(StringUtils.getString(date));
        tv_desc.setText(StringUtils.getString(desc));
        LoadImageViewUtils.LoadImageViewNoCenter(act, imageUrl, 0, imageView);
        
        // The right button toggles: a medal already in use offers "cancel use" (取消使用), otherwise
        // it offers to use it.
        if (usable) {
            tv_right.setText("取消使用");
        } else {
            tv_right.setText("使用微章");
        }
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick listener) {
        mListener = listener;
    }
}
