/*
 * Centered popup that shows one MedalBean: its caption, obtain date, details and icon. The
 * constructors inflate the layout and find the views, setContent fills them, and onCreate sizes
 * the window to base_new235dp wide. Clicks on the close view and on tv_right only pass the view id
 * to the listener. The dialog never closes itself on a click, so the listener has to dismiss it.
 */
package com.calverio.life.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.MedalBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

/**
 * 确认弹窗
 */
public class ShowSuccessDialog extends Dialog implements OnClickListener {

    /**
     * 快速选择选项卡事件
     */
    private OnQuickOptionformClick mListener;
    private ImageView iv_close, imageView;
    private MyTextView tv_date, tv_desc, tv_right;
    private TextView tv_title;
    /**
     * The bean last given to setContent and returned by getContent; null until then.
     */
    private MedalBean bean;
    private int base_new235dp;
    private int base_new182dp;

    private ShowSuccessDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Views are created here, so setContent can be called before show().
     */
    private ShowSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_show_success, null);
        initView(view);
        // Only outside touches are ignored; cancelling with the back key stays on.
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

    public ShowSuccessDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        // Runs after the themed constructor returns but before onCreate reads base_new235dp.
        base_new235dp = UIHelper.dp2px(context, R.dimen.base_new235dp);
        base_new182dp = UIHelper.dp2px(context, R.dimen.base_new182dp);
    }

    private void initView(View view) {
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        imageView = (ImageView) view.findViewById(R.id.imageView);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_date = (MyTextView) view.findViewById(R.id.tv_date);
        tv_desc = (MyTextView) view.findViewById(R.id.tv_desc);
        tv_right = (MyTextView) view.findViewById(R.id.tv_right);
        tv_title.setTypeface(AppConfig.FACE_FZLTH);
        iv_close.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        // consume touches on the content so they do nothing
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches on the content that miss the clickable views, so they have no
                // effect.
                return true;
            }
        });
    }

    public MedalBean getContent() {
        return bean;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only forwards the id; without a listener, a click on close does nothing.
        if (mListener != null) {
            mListener.onQuickOptionClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        LayoutParams params = getWindow().getAttributes();
        // Fixed width from the dimension resource; the height fits the content.
        params.width = base_new235dp;
        params.height = LayoutParams.WRAP_CONTENT;
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    /**
     * bean must not be null, since its fields are read directly.
     */
    public void setContent(Activity activity, MedalBean bean) {
        this.bean = bean;
        String title = bean.medalCaption;
        String date = bean.obtainDate;
        String content = bean.medalDetails;
        String image = bean.medalIconUrl;

        tv_title.setText(StringUtils.getString(title));
        tv_date.setText(StringUtils.getString(date));
        tv_desc.setText(StringUtils.getString(content));
        LoadImageViewUtils.LoadImageViewNoCenter(activity, image, 0, imageView);
    }

    /**
     * 设置快速选择选项卡事件
     *
     * @param l
     */
    public void setOnQuickOptionformClickListener(OnQuickOptionformClick l) {
        this.mListener = l;
    }

    /**
     * 快速选择选项卡事件
     */
    public interface OnQuickOptionformClick {
        /**
         * 快速选择选项卡事件
         *
         * @param id
         */
        void onQuickOptionClick(int id);
    }

}
