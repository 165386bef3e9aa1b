/*
 * Shows a won prize's title and circular image from a LotteryInfo, with buttons to close, claim
 * and share. Claiming opens LiveWriteTakeInfoDialog and passes this dialog to it, so this one is
 * closed once the address is submitted. Sharing hands the winner image URL to ShareUtil. The
 * private constructor fills every view from lotteryInfo, so that object must be non-null at
 * construction; the public constructor then sets the width that onCreate applies. Each click is
 * also forwarded by view id to an optional listener.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.LotteryInfo;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;

public class LiveZhongJiangDialog extends Dialog implements View.OnClickListener {

    private ImageView image_prize, iv_close;
    private TextView prize_name_tv, confirm_text, share_text;
    private LotteryInfo lotteryInfo;

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int flag);
    }
    private OnQuickOptionformClick mListener;
    private int width;
    public LiveZhongJiangDialog(Context context, LotteryInfo lotteryInfo){
        this(context,R.style.video_detail_dialog,lotteryInfo);
        // Set after the delegated constructor but before show() calls onCreate. The value is the
        // screen width less 100dp, e.g. 1080 − 300 = 780px at 3x density.
        width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(100);
    }
    private void goToShare() {
        // With a blank winner image nothing is shared, and the tap has no visible effect.
        if(StringUtils.isNotBlank(lotteryInfo.getWinnerImage())){
            ShareUtil shareUtil = new ShareUtil(getContext(), "", "", "",
                    lotteryInfo.getWinnerImage(), 2);
            shareUtil.showQuickOption();
        }
    }
    private void initView(View view){
        image_prize = (ImageView) view.findViewById(R.id.image_prize);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        prize_name_tv = (TextView) view.findViewById(R.id.prize_name_tv);
        confirm_text = (TextView) view.findViewById(R.id.confirm_text);
        share_text = (TextView) view.findViewById(R.id.share_text);
        // The newline puts the prize title on its own line below the prefix.
        prize_name_tv.setText("获得\n"+ StringUtils.getString(lotteryInfo.getPrizeTitle()));
        LoadImageViewUtils.LoadCircleImageView(getContext(), StringUtils.getString(lotteryInfo.getPrizeImage()), R.drawable.transparent_bg, image_prize);
        iv_close.setOnClickListener(this);
        confirm_text.setOnClickListener(this);
        share_text.setOnClickListener(this);
        // Consumes touches on blank parts of the card; the buttons still get their clicks first.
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
            case R.id.confirm_text:
                // The address request is keyed on the serial, so with a blank serial no form is
                // opened and the tap does nothing.
                if(StringUtils.isNotBlank(lotteryInfo.getSerial())){
                    // Passing this lets the form dismiss this dialog after a successful submit.
                    // Until then this dialog stays showing beneath the form.
                    new LiveWriteTakeInfoDialog(getContext(),lotteryInfo,this).show();
                }
                break;
            case R.id.share_text:
                goToShare();
                break;
            default:
                break;
        }
        if (null != mListener) {
            // This runs for all three buttons, after their own handling, so the listener can add
            // behaviour to close, claim or share.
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
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f; // 透明度
        getWindow().setAttributes(lp);
    }
    public void setOnQuickOptionformClickListener(OnQuickOptionformClick mListener){
        this.mListener = mListener;
    }
    private LiveZhongJiangDialog(Context context, int themeResId, LotteryInfo lotteryInfo) {
        super(context, themeResId);
        this.lotteryInfo = lotteryInfo;
        View v = getLayoutInflater().inflate(R.layout.live_zhongjiang_dialog, null);
        initView(v);
        setCanceledOnTouchOutside(false);
        super.setContentView(v);
    }

}
