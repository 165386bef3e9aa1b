/*
 * Centered promotion popup built from a CheckLiveDialog bean. The constructor needs the bean
 * because initView fills in the title, prize text, end date and cover image right away. The
 * confirm button opens StudyCardPurchase with the bean's event id, tells the ReserveClick callback
 * and closes the dialog. Every click, confirm included, is then also passed to the
 * OnQuickOptionformClick listener. The close view reaches only that listener, so closing on it is
 * up to the listener.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.CheckLiveDialog;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class StudyRenewDialog extends Dialog implements OnClickListener {
    private Context context;
    /**
     * 快速选择选项卡事件
     */
    private OnQuickOptionformClick mListener;
    private ReserveClick reserveClick;
    private ImageView iv_close, imageView;
    private TextView tv_title, tv_beizhu, tv_confirm, tv_date;
    private int width;
    private CheckLiveDialog bean;
    private Intent intent;

    /**
     * Order matters: bean is stored before initView, which reads it.
     */
    private StudyRenewDialog(Context context, int themeResId, CheckLiveDialog bean) {
        super(context, themeResId);
        this.context = context;
        this.bean = bean;
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_study_renew, null);
        initView(view);
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

    public StudyRenewDialog(Context context, CheckLiveDialog bean) {
        this(context, R.style.video_detail_dialog, bean);
        // Window width is the screen width less 90 dp, set after the themed constructor and before
        // onCreate uses it.
        width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(90);
    }

    private void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.imageView);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);


        int px = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(90);
        // Cover is sized 4:3 from the same width using integer steps: if widthPx is 1080 and
        // dpToPx(90) gives 270, px is 810 and the height is 810 / 4 * 3 = 606.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(px, px / 4 * 3);
        imageView.setLayoutParams(params);

        tv_title.setText(StringUtils.getString(bean.getEventTitle()));
        tv_beizhu.setText(StringUtils.getString(bean.getPrizeTitle()));
        // The end time is shown as the raw string from getEventEndTimestamp, after a fixed label.
        tv_date.setText("活动截止日期：" + StringUtils.getString(bean.getEventEndTimestamp()));
        LoadImageViewUtils.LoadRoundImageViewTop(getContext(), StringUtils.getString(bean.getCoverImage()), R.drawable.transparent_bg, imageView, 4);

        iv_close.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);


        // consume touches on the content so they do nothing
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches on the content outside the clickable views, so they have no
                // effect; touches outside the window are ignored through
                // setCanceledOnTouchOutside(false).
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // Started through the context given to the constructor, with eventId as the only
            // extra.
            intent = new Intent(context, StudyCardPurchase.class);
            intent.putExtra("eventId", bean.getEventId());
            context.startActivity(intent);
            // ReserveClick is told after the activity starts and before the dialog closes.
            if (reserveClick != null) {
                reserveClick.onReserveClick(id);
            }
            dismiss();
        }

        // Reached on every click, so on confirm this listener runs after dismiss.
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
        // width comes from the public constructor; the height wraps the content.
        params.width = width;
        params.height = LayoutParams.WRAP_CONTENT;
        params.alpha = 1f;
        getWindow().setAttributes(params);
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
     * Only the confirm button triggers this callback.
     */
    public void setReserveClick(ReserveClick reserveClick) {
        this.reserveClick = reserveClick;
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

    public interface ReserveClick {
        void onReserveClick(int id);
    }
}
