/*
 * Shows a medal the user has not obtained: its caption as the title, its details as the
 * description, and its icon loaded from a URL. A fixed "not obtained" string is shown in place of
 * a date. The public constructor reads the width dimension and that string. setContent then fills
 * the views, and it may run before show() because the layout is inflated in the constructor. Any
 * click reports its view id to the optional listener and then dismisses the dialog.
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

public class NotObtainAnotherSuccessDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_close;
    private ImageView imageView;
    private MyTextView tv_date, tv_desc;
    private TextView tv_title;
    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int flag);
    }

    private OnQuickOptionformClick mListener;
    /**
     * Read once in the public constructor, so every setContent call shows the same resource
     * string.
     */
    private String no_obtain;
    /**
     * The window width that onCreate applies, taken from the base_new235dp dimension.
     */
    private int base_new235dp;
    private int base_new182dp;

    public NotObtainAnotherSuccessDialog(Context context) {
        this(context, R.style.video_detail_dialog);
        base_new235dp = UIHelper.dp2px(context, R.dimen.base_new235dp);
        base_new182dp = UIHelper.dp2px(context, R.dimen.base_new182dp);
        no_obtain = context.getResources().getString(R.string.no_obtain);
    }

    private void initView(View view) {
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_date = (MyTextView) view.findViewById(R.id.tv_date);
        tv_desc = (MyTextView) view.findViewById(R.id.tv_desc);
        // The title uses the shared typeface held in AppConfig instead of the layout's default.
        tv_title.setTypeface(AppConfig.FACE_FZLTH);
        iv_close.setOnClickListener(this);
        // Consumes touches on blank parts of the card so they do nothing; the close button still
        // gets its click first.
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
        switch (id) {
            case R.id.iv_close:
                this.dismiss();
                break;
            default:
                break;
        }
        // The listener is notified before the final dismiss.
        if (null != mListener) {
            mListener.onQuickOptionClick(id);
        }
        // This runs after every click, not just the close case. iv_close is the only view this
        // class registers.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);//设置居中
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = base_new235dp;
        // The width is fixed, but the height follows the content, so longer details make the
        // window taller.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f; // 透明度
        getWindow().setAttributes(lp);
    }

    /**
     * 显示内容
     *
     * @param content
     */
    public void setContent(Activity mContext, SuccessBean.MedalListBean content) {
        // The medal's fields are read directly, so content must be non-null. Both text values go
        // through StringUtils.getString before display.
        String medalCaption = content.medalCaption;
        String medalDetails = content.medalDetails;
        String medalIconUrl = content.medalIconUrl;
        tv_title.setText(StringUtils.getString(medalCaption));
        // The date slot receives the not-obtained string, not any date from the medal.
        tv_date.setText(no_obtain);
        tv_desc.setText(StringUtils.getString(medalDetails));
        // The image is loaded with the passed Activity rather than the dialog's own context, with
        // 0 as the placeholder argument.
        LoadImageViewUtils.LoadImageViewNoCenter(mContext, medalIconUrl, 0, imageView);
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick mListener) {
        this.mListener = mListener;
    }
    private NotObtainAnotherSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        View v = getLayoutInflater().inflate(R.layout.dialog_not_obtain_another, null);
        initView(v);
        // Touches outside the window do not close the dialog; the back key still cancels it.
        setCanceledOnTouchOutside(false);
        super.setContentView(v);
    }

    private NotObtainAnotherSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
