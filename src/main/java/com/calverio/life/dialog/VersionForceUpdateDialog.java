/*
 * Update prompt built from a VersionUpdateBean, showing a title, a banner image and one row per
 * line of updateContent. When requiredForce is set, the close view is hidden and neither back nor
 * outside touches can cancel the dialog. In that case a close click goes to AppManager's AppExit
 * instead of dismissing; otherwise close dismisses. The update button does not close the dialog,
 * and its id is only handed to the listener set with setOnQuickOptionformClickListener.
 */
package com.calverio.life.dialog;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppManager;
import com.calverio.life.bean.VersionUpdateBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;

import java.util.List;

public class VersionForceUpdateDialog extends Dialog implements OnClickListener {
    private ImageView iv_close, banner_iv;

    Context context;
    private TextView tv_content, tv_update, tv_title;
    /**
     * 快速选择选项卡事件
     */
    private OnQuickOptionformClick mListener;

    private VersionForceUpdateDialog(Context context, int themeResId, VersionUpdateBean versionUpdateBean) {
        super(context, themeResId);
        this.context = context;
        // Must be assigned before initView, which reads versionUpdateBean to fill in the views.
        this.versionUpdateBean = versionUpdateBean;
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_version_force_update, null);
        initView(view);
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

    private VersionForceUpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    LinearLayout ll_item_all;
    private int base_new292dp;
    private int base_new164dp;

    public VersionForceUpdateDialog(Context context, VersionUpdateBean versionUpdateBean) {
        this(context, R.style.video_detail_dialog, versionUpdateBean);
        // Runs after the views are built; onCreate later uses base_new292dp as the window width.
        base_new292dp = UIHelper.dp2px(context, R.dimen.base_new292dp);
        base_new164dp = UIHelper.dp2px(context, R.dimen.base_new164dp);
    }

    private void initView(View view) {
        // Looked up before any rows are added, so it is never a row's tv_content view; setContent
        // writes to it.
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        banner_iv = (ImageView) view.findViewById(R.id.banner_iv);
        tv_update = (TextView) view.findViewById(R.id.tv_update);
        ll_item_all = (LinearLayout) view.findViewById(R.id.ll_item_all);
        tv_update.setOnClickListener(this);
        tv_title.setText(versionUpdateBean.updateCaption);
        List<String> stringList = versionUpdateBean.updateContent;
        // A null or empty list adds no rows.
        if (stringList != null && stringList.size() > 0) {
            TextView textView = null;
            for (int i = 0; i < stringList.size(); i++) {
                // Each line gets its own inflated update_item, and the lookup runs on that item,
                // so each text lands in its own row.
                View itemView = LayoutInflater.from(context).inflate(R.layout.update_item, null);
                textView = (TextView) itemView.findViewById(R.id.tv_content);
                textView.setText(stringList.get(i));
                ll_item_all.addView(itemView);
            }
        }
        LoadImageViewUtils.LoadRoundImageViewTop(context, versionUpdateBean.updateBanner, banner_iv,
                8, 0);


        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        // Hidden when the update is forced, so that case offers no close control.
        if (versionUpdateBean.requiredForce) {
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setVisibility(View.VISIBLE);
        }

        // consume touches on the content so they do nothing
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches on the content outside the clickable views, so they have no
                // effect.
                return true;
            }
        });
    }

    /**
     * Set by the constructor; read by initView, onClick and onCreate.
     */
    VersionUpdateBean versionUpdateBean;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (v.getId() == R.id.iv_close) {
            // With requiredForce set, a close click exits through AppManager instead of
            // dismissing.
            if (versionUpdateBean.requiredForce) {
                AppManager.getAppManager().AppExit();
            } else {
                dismiss();
            }
        }
        // Every click, close or update, also reaches the listener, after any close handling.
        if (mListener != null) {
            mListener.onQuickOptionClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // setCancelable(false) blocks the back key too, adding to the outside-touch block already
        // set in the constructor.
        if (versionUpdateBean.requiredForce) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        LayoutParams params = getWindow().getAttributes();
        // Fixed width taken from the dimension resource.
        params.width = base_new292dp;
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }


    public void setContent(String content) {
        tv_content.setText(StringUtils.getString(content));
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
