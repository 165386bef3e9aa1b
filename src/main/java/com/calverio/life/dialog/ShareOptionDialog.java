/*
 * Share panel of seven buttons, shown at the top of the screen at full display width. The themed
 * constructor wires every button to onClick and tags each one with a ShareOptionDialogModel. A
 * click reports the view id to whichever of the two listener kinds is set, hands the tagged item
 * to the form listener, and then closes the dialog. Touches on the panel that miss a button close
 * it as well.
 */
package com.calverio.life.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.app.Constants;
import com.calverio.life.bean.ShareOptionDialogModel;

public class ShareOptionDialog extends Dialog implements OnClickListener {

    /**
     * 快速选择选项卡事件
     */
    private OnQuickOptionformClick mListener;

    /**
     * 快速选择选项卡事件 (the listener form that some screens pass)
     */
    private OnQuickOptionformClickListener mFormListener;

    /**
     * Private and builds no views; the panel is only set up by the themed constructor below.
     */
    private ShareOptionDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The whole panel is built here rather than in onCreate, so the buttons and tags exist as soon
     * as the object is created.
     */
    @SuppressLint("InflateParams")
    private ShareOptionDialog(Context context, int themeResId) {
        super(context, themeResId);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_share_option, null);
        view.findViewById(R.id.imgbtn_share_weixin).setOnClickListener(this);
        view.findViewById(R.id.imgbtn_share_weibo).setOnClickListener(this);
        view.findViewById(R.id.imgbtn_share_qq).setOnClickListener(this);
        view.findViewById(R.id.imgbtn_share_friends).setOnClickListener(this);
        view.findViewById(R.id.imgbtn_share_email).setOnClickListener(this);
        view.findViewById(R.id.imgbtn_share_msg).setOnClickListener(this);
        view.findViewById(R.id.imgbtn_share_copy).setOnClickListener(this);
        // Each button stands for one item of the panel (Constants.SHARE_*), for the item listener.
        view.findViewById(R.id.imgbtn_share_weixin).setTag(new ShareOptionDialogModel(Constants.SHARE_WX));
        view.findViewById(R.id.imgbtn_share_friends).setTag(new ShareOptionDialogModel(Constants.SHARE_WX_PYQ));
        view.findViewById(R.id.imgbtn_share_qq).setTag(new ShareOptionDialogModel(Constants.SHARE_QQ));
        view.findViewById(R.id.imgbtn_share_weibo).setTag(new ShareOptionDialogModel(Constants.SHARE_SINA));
        view.findViewById(R.id.imgbtn_share_email).setTag(new ShareOptionDialogModel(Constants.SHARE_EMAIL));
        view.findViewById(R.id.imgbtn_share_msg).setTag(new ShareOptionDialogModel(Constants.SHARE_MSG));
        view.findViewById(R.id.imgbtn_share_copy).setTag(new ShareOptionDialogModel(Constants.SHARE_COPY));
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.pop_layout);
        // The push_up_out animation is started on the button container with a linear interpolator,
        // so it moves at constant speed.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        layout.startAnimation(animation);

        // Has to come before setContentView below, because requesting a window feature after
        // content has been added throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // any touch on the content closes the dialog
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Buttons consume their own touches first, so only touches that miss them get
                // here; the dialog closes on the first event, the press itself, not on release.
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public ShareOptionDialog(Context context) {
        // Only public way in; it applies the quick_option_dialog style.
        this(context, R.style.quick_option_dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both listeners may be set at once; each gets the id, the plain one first.
        if (mListener != null) {
            mListener.onQuickOptionClick(id);
        }
        if (mFormListener != null) {
            mFormListener.onQuickOptionClick(id);
            // The cast holds because every button wired to onClick got a ShareOptionDialogModel
            // tag in the constructor.
            mFormListener.onItemClicked(v, (ShareOptionDialogModel) v.getTag());
        }
        // Closes after every button click, whatever the listeners did.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.TOP);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        LayoutParams params = getWindow().getAttributes();
        // Width is the display width in pixels; with Gravity.TOP the panel spans the top edge.
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    /**
     * 设置快速选择选项卡事件
     *
     * @param listener
     */
    public void setOnQuickOptionformClickListener(
            OnQuickOptionformClick listener) {
        // Stored separately from the form listener, so setting one keeps the other.
        this.mListener = listener;
    }

    /**
     * 设置快速选择选项卡事件
     *
     * @param listener
     */
    public void setOnQuickOptionformClickListener(
            OnQuickOptionformClickListener listener) {
        // OnQuickOptionformClickListener has no abstract method, so a lambda can only match the
        // other overload, and a bare null matches both and does not compile.
        this.mFormListener = listener;
    }

    /**
     * 快速选择选项卡事件: a screen implements the one of the two that it uses.
     */
    public interface OnQuickOptionformClickListener {
        /**
         * Empty default, so a screen overrides only the callback it needs.
         */
        default void onQuickOptionClick(int id) {
        }

        /**
         * item is the clicked button's ShareOptionDialogModel tag, holding its Constants.SHARE_*
         * value.
         */
        default void onItemClicked(View view, ShareOptionDialogModel item) {
        }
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
