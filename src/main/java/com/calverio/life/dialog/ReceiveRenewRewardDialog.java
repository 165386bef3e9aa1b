/*
 * Shows a prize notice built from a CheckLiveDialog bean: a cover image sized to a 4:3 box, a
 * title with the prize name colored, and the claim deadline. The private constructor stores the
 * bean before initView reads it, so the text and image are set once, at construction. Taps on the
 * close icon and the confirm text only pass the view id to the listener, and the dialog does not
 * close itself. onCreate sizes the window to the screen width minus 90dp and lets the height wrap
 * the content.
 */
package com.calverio.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.CheckLiveDialog;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class ReceiveRenewRewardDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_close;
    private ImageView imageView;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_confirm;
    private CheckLiveDialog bean;
    /**
     * Window width in pixels, set by the public constructor and read in onCreate; initView uses
     * its own local width for the image.
     */
    private int width;


    public interface OnQuickOptionformClick {
        public abstract void onQuickOptionClick(int option);
    }

    public interface ReserveClick {
        public abstract void onReserveClick(int option);
    }

    private OnQuickOptionformClick mListener;
    private ReserveClick reserveClick;

    public ReceiveRenewRewardDialog(Context context, CheckLiveDialog bean) {
        this(context, R.style.video_detail_dialog, bean);
        width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(90);
    }

    /**
     * Splits text marked as "prefix##highlight##suffix##" into its three parts, dropping the '#' marks.
     */
    public static String[] getNewStr(String result) {
        String highlight = "";
        String prefix = "";
        String suffix = "";
        char[] cs = result.toCharArray();
        // num counts the '#' characters seen so far, including the current one, and that count
        // picks the part each character joins.
        int num = 0;
        for (int i = 0; i < cs.length; i++) {
            String new_str = cs[i] + "";
            // Converting each char to a one-character string makes contains("#") true exactly when
            // the char is '#'.
            if (new_str.contains("#")) {
                num++;
            }
            // Example "ab##cd##ef": a and b join prefix at count 0, the marks take the count to 2,
            // c and d join highlight, two more marks reach 4, e and f join suffix. Characters seen
            // at a count of 1, 3 or 5 or more are dropped.
            if (0 == num) {
                prefix = prefix + cs[i];
            } else if (2 == num) {
                if (!new_str.contains("#"))
                    highlight = highlight + cs[i];
            } else if (4 == num) {
                if (!new_str.contains("#"))
                    suffix = suffix + cs[i];
            }
        }
        String[] strs = {prefix, highlight, suffix};
        return strs;
    }

    private void initView(View view) {
        int width;
        imageView = (ImageView) view.findViewById(R.id.imageView);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // The image box is 15dp narrower than the window, and its height is width / 4 * 3 with
        // integer division, so a width of 1001 px gives 250 * 3 = 750 px.
        width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(90) - SScreen.getInstance().dpToPx(15);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 4 * 3);
        imageView.setLayoutParams(layoutParams);
        // The prize title sits between the two marker pairs, so getNewStr returns it as the
        // highlight part and the suffix is empty; a '#' inside the title would shift the count and
        // change the split.
        String markTxt = "恭喜您获得##" + StringUtils.getString(bean.getPrizeTitle()) + "##";
        if (markTxt.contains("#")) {
            String[] newStr = getNewStr(markTxt);
            SpannableStringBuilder titleStyle = new SpannableStringBuilder();
            titleStyle.append(newStr[0]);
            titleStyle.append(newStr[1]);
            titleStyle.append(newStr[2]);
            Logger.e("ReceiveRenewRewardDialog==" + titleStyle.toString());
            // The color span covers only the highlight: with the five-character prefix and a
            // three-character title it runs from 5 to 8. INCLUSIVE_EXCLUSIVE means text inserted
            // at the start takes the color and text added at the end does not.
            titleStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#A78B72")), newStr[0].length(), newStr[0].length() + newStr[1].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_title.setText(titleStyle);
        } else {
            tv_title.setText(markTxt);
        }
        tv_date.setText("领取有效期至：" + StringUtils.getString(bean.getEventEndTimestamp()));
        LoadImageViewUtils.LoadRoundImageView(getContext(), StringUtils.getString(bean.getCoverImage()), R.drawable.transparent_bg, imageView, 4);
        iv_close.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Returning true claims every touch that reaches the root view and is not taken by a
        // child.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Both the close and confirm ids go to the listener unchanged; any closing is left to the
     * listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (mListener != null) {
            mListener.onQuickOptionClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1.0f; // 透明度
        getWindow().setAttributes(params);
    }


    public void setOnQuickOptionformClickListener(OnQuickOptionformClick mListener) {
        this.mListener = mListener;
    }
    public void setReserveClick(ReserveClick reserveClick) {
        this.reserveClick = reserveClick;
    }

    /**
     * The bean must be stored before initView, which reads its prize title, end timestamp and
     * cover image.
     */
    private ReceiveRenewRewardDialog(Context context, int defStyle, CheckLiveDialog bean) {
        super(context, defStyle);
        this.bean = bean;
        View view = getLayoutInflater().inflate(R.layout.dialog_receive_renew, null);
        initView(view);
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

}
