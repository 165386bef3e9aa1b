/*
 * Shows a prize-draw pop-up built from a LotteryInfo: the prize title, a rounded prize image sized
 * to a 16:9 box, a confirm button and a close icon. The lottery data is read and rendered once
 * during construction. When the draw cannot be joined, the confirm button gets no click handler
 * and is restyled as inactive. Clicks go to two optional listeners: OnChouJiangClick for confirm
 * only and OnQuickOptionformClick for every wired view. Only the close icon dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.LotteryInfo;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class LiveChouJiangDialog extends Dialog implements View.OnClickListener {


    /**
     * 点击事件
     */
    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int result);
    }
    /**
     * Called only for the confirm button, and only when the draw was joinable at construction
     * time.
     */
    public interface OnChouJiangClick{
        void onBtnClick(int result);
    }

    private OnQuickOptionformClick mListener;
    private ImageView iv_close;
    private TextView tv_confirm;
    private ImageView image_prize;
    private TextView prize_name_tv;
    private LotteryInfo lotteryInfo;
    private int width;
    private OnChouJiangClick chouListenter;

    /**
     * constructor
     */
    public LiveChouJiangDialog(Context context, LotteryInfo lotteryInfo) {
        this(context, R.style.video_detail_dialog,lotteryInfo);
        // Window width for onCreate: screen width minus the dpToPx(100) margin. It is set after
        // the private constructor returns, which is still before the dialog can be shown.
        width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(100);
    }

    /**
     * constructor
     */
    private LiveChouJiangDialog(Context context, int theme, LotteryInfo lotteryInfo) {
        super(context, theme);
        this.lotteryInfo = lotteryInfo;
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_live_choujiang, null);
        initView(dialogView);
        setCanceledOnTouchOutside(false);
        super.setContentView(dialogView);
    }

    private void initView(View view) {
        image_prize = (ImageView) view.findViewById(R.id.image_prize);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        prize_name_tv = (TextView)view.findViewById(R.id.prize_name_tv);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        // This local shadows the field and also subtracts two base_30px paddings, so the image
        // fits inside the window's content area. Example: if widthPx minus dpToPx(100) is 780 and
        // base_30px is 30 px, the image is 720 px wide.
        int width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(100) - getContext().getResources().getDimensionPixelSize(R.dimen.base_30px) * 2;
        // The height is width / 16 * 9 in integer arithmetic, so the division truncates first: 720
        // / 16 = 45, times 9 gives 405, and a width of 730 also gives 45 * 9 = 405.
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(width, width / 16 * 9);

        image_prize.setLayoutParams(videoParams);
        prize_name_tv.setText(StringUtils.getString(lotteryInfo.getPrizeTitle()));
        LoadImageViewUtils.LoadRoundImageView(getContext(), StringUtils.getString(lotteryInfo.getPrizeImage()), R.drawable.transparent_bg, image_prize, 3);

        iv_close.setOnClickListener(this);
        // A draw that cannot be joined leaves tv_confirm without a click handler, so onClick never
        // sees its id. The fixed label and grey background mark the button as inactive.
        if(lotteryInfo.isCanJoin()){
            tv_confirm.setOnClickListener(this);
        }else {
            tv_confirm.setText("未开始抽奖");
            tv_confirm.setBackgroundResource(R.drawable.huise_btn);
        }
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
        // Only the close icon dismisses. A confirm tap leaves the dialog open, so the draw
        // listener decides what happens next.
        if (v_id == R.id.iv_close) {
            dismiss();
        }
        if(v_id == R.id.tv_confirm){
            if(chouListenter != null){
                chouListenter.onBtnClick(v_id);
            }
        }
        // Fires for every click, after the draw listener when confirm was tapped.
        if (mListener != null)
            mListener.onQuickOptionClick(v_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        // Only the width is fixed; the height wraps the 16:9 image and the text.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    public void setOnChouJiangClick(
            OnChouJiangClick listener) {
        this.chouListenter = listener;
    }

    public void setOnQuickOptionformClickListener(
            OnQuickOptionformClick listener) {
        this.mListener = listener;
    }
}
