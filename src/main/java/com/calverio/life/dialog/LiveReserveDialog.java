/*
 * Shows a live-reservation pop-up built from a LiveInfo: a filtered cover with a video or audio
 * type icon, time, title, teacher, and the prize title and image. All data is rendered once during
 * construction. The cover block is sized to a 2:1 box that matches the window width onCreate
 * applies. Confirm is passed to the optional ReserveClick listener without closing the dialog, and
 * the close icon dismisses it. Every click id also goes to the optional quick-option listener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.LiveInfo;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class LiveReserveDialog extends Dialog implements View.OnClickListener {


    /**
     * 点击事件
     */
    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int result);
    }
    /**
     * Receives the confirm button's id. The dialog stays open, so the caller must close it if
     * needed.
     */
    public interface ReserveClick{
        void onReserveClick(int result);
    }

    private OnQuickOptionformClick mListener;
    private TextView tv_confirm;
    private ImageView image_prize;
    private TextView time_tv;
    private TextView tv_teacher;
    private ImageView imageView;
    private LiveInfo liveInfo;
    private TextView prize_name_tv;
    private TextView tv_title;
    private int width;
    private ImageView iv_close;
    private ReserveClick reserveClick;
    private ImageView type_icon;
    private RelativeLayout live_info_rl;
    private TextView hint_tv;

    /**
     * constructor
     */
    public LiveReserveDialog(Context context, LiveInfo liveInfo) {
        this(context, R.style.video_detail_dialog,liveInfo);
        // Window width for onCreate, assigned after the private constructor has rendered the
        // content.
        width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(100);
    }

    /**
     * constructor
     */
    private LiveReserveDialog(Context context, int theme, LiveInfo liveInfo) {
        super(context, theme);
        this.liveInfo = liveInfo;
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_live_reserve, null);
        initView(dialogView);
        setCanceledOnTouchOutside(false);
        super.setContentView(dialogView);
    }

    private void initView(View view) {
        image_prize = (ImageView) view.findViewById(R.id.image_prize);
        type_icon = (ImageView) view.findViewById(R.id.type_icon);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        time_tv = (TextView)view.findViewById(R.id.time_tv);
        tv_title = (TextView)view.findViewById(R.id.tv_title);
        tv_teacher = (TextView)view.findViewById(R.id.tv_teacher);
        prize_name_tv = (TextView)view.findViewById(R.id.prize_name_tv);
        hint_tv = (TextView)view.findViewById(R.id.hint_tv);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        live_info_rl = (RelativeLayout) view.findViewById(R.id.live_info_rl);

        // This is the same value as the window width, so the cover block spans the dialog. Its
        // height is width / 2 with integer truncation, for example 781 gives 390.
        int width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(100);
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(width, width / 2);


        live_info_rl.setLayoutParams(videoParams);

        // Caps the title at the block width minus dpToPx(80), so a long title cannot span the
        // whole cover block.
        tv_title.setMaxWidth(width - SScreen.getInstance().dpToPx(80));

        time_tv.setText(StringUtils.getString(liveInfo.getTimestamp()));
        tv_title.setText(StringUtils.getString(liveInfo.getTitle()));
        tv_teacher.setText(StringUtils.getString(liveInfo.getTeacherName()));
        prize_name_tv.setText(StringUtils.getString(liveInfo.getPrizeTitle()));
        LoadImageViewUtils.LoadImageView(getContext(),StringUtils.getString(liveInfo.getCoverImage()),R.drawable.transparent_bg,imageView);
        LoadImageViewUtils.LoadRoundImageView(getContext(), StringUtils.getString(liveInfo.getPrizeImage()), R.drawable.transparent_bg,image_prize,4);
        // The filter is set on the view rather than on a drawable, so it also applies to the image
        // the loader places there later.
        imageView.setColorFilter(getContext().getResources().getColor(R.color.black25));


        // Only a type value of exactly 1 picks the video icon. Any other value, including 0, shows
        // the audio icon.
        if(liveInfo.getTypeVal() == 1){
            type_icon.setImageResource(R.drawable.reserve_video);
        }else {
            type_icon.setImageResource(R.drawable.reserve_audio);
        }

        iv_close.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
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
        // Confirm only notifies reserveClick and leaves the dialog showing; only the close icon
        // dismisses it.
        if(v_id == R.id.tv_confirm){
            if(reserveClick != null){
                reserveClick.onReserveClick(v_id);
            }
        }
        if (v_id == R.id.iv_close) {
            dismiss();
        }
        // Called for every click after the handling above, so for the close icon it runs after
        // dismiss.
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
        // The height wraps the content; only the width is fixed.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    public void setOnQuickOptionformClickListener(
            OnQuickOptionformClick listener) {
        this.mListener = listener;
    }

    /**
     * Without this listener, a confirm tap reaches only mListener.
     */
    public void setReserveClick(ReserveClick reserveClick){
        this.reserveClick = reserveClick;
    }
}
