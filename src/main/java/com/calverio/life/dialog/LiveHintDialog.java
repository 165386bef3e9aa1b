/*
 * Shows a live-session pop-up built from a CheckLiveDialog bean: a 16:9 cover image, title,
 * sharer, description and, when present, a prize line. Tapping confirm starts an asynchronous
 * liveSafety request for the live id when one is set and the user is logged in. A passing result
 * opens ShareLiveActivity; otherwise a toast is shown. The reserve listener and dismissal run as
 * soon as the request is queued, so the reply arrives after the dialog is gone and uses the stored
 * context to start the activity. Every click id is also passed to the optional quick-option
 * listener.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.CheckLiveDialog;
import com.calverio.life.core.study.share.ShareLiveActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

import java.util.Map;

import retrofit2.Response;

public class LiveHintDialog extends Dialog implements View.OnClickListener {


    /**
     * 点击事件
     */
    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int result);
    }

    public interface ReserveClick{
        void onReserveClick(int result);
    }

    private OnQuickOptionformClick mListener;
    private TextView tv_content;
    private TextView tv_teacher;
    private TextView tv_jiang;
    private ImageView imageView;
    /**
     * Read during construction for display, and again on confirm for the live id.
     */
    private CheckLiveDialog bean;
    private TextView tv_confirm;
    private TextView tv_title;
    private int width;
    private ImageView iv_close;
    private ReserveClick reserveClick;
    private Intent intent;
    /**
     * Kept from the constructor so the network callback can start the activity after this dialog
     * has been dismissed.
     */
    private Context context;

    /**
     * constructor
     */
    public LiveHintDialog(Context context, CheckLiveDialog bean) {
        this(context, R.style.video_detail_dialog, bean);
        // Window width for onCreate, set after inflation but before the dialog can be shown.
        width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(90);
    }

    /**
     * constructor
     */
    private LiveHintDialog(Context context, int theme, CheckLiveDialog bean) {
        super(context, theme);
        this.context = context;
        this.bean = bean;
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_live_hint, null);
        initView(dialogView);
        setCanceledOnTouchOutside(false);
        super.setContentView(dialogView);
    }

    private void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.imageView);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
        tv_jiang = (TextView) view.findViewById(R.id.tv_jiang);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        // This uses the same margin as the window width, so the cover spans the full dialog. Its
        // height follows width / 16 * 9 with truncation, for example 990 / 16 = 61, and 61 * 9 =
        // 549.
        int width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(90);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(width, width / 16 * 9);

        imageView.setLayoutParams(videoParams);
        tv_title.setText(StringUtils.getString(bean.getTitle()));
        tv_teacher.setText("分享者：" + StringUtils.getString(bean.getTeacher()));
        tv_content.setText(StringUtils.getString(bean.getContent()));
        // The prize line is hidden with GONE rather than INVISIBLE, so it takes no space when
        // there is no prize.
        if(StringUtils.isNotBlank(bean.getPrize())){
            tv_jiang.setText("本期奖品：" + bean.getPrize());
            tv_jiang.setVisibility(View.VISIBLE);
        }else {
            tv_jiang.setVisibility(View.GONE);
        }
        LoadImageViewUtils.LoadRoundImageViewTop(getContext(), StringUtils.getString(bean.getCoverImage()), R.drawable.transparent_bg, imageView, 4);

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
        // Only confirm triggers the check and the dismissal. A close tap reaches only mListener
        // below and leaves the dialog open.
        if(v_id == R.id.tv_confirm){
            // Declared final so the anonymous callback can capture it for the activity extra.
            final String liveId = bean.getLiveId();
            // Without a live id or a logged-in user no request is sent, but the reserve listener
            // and the dismissal below still run.
            if(StringUtils.isNotBlank(liveId) && UserDao.checkUserIsLogin()) {
                HtxqApiFactory.getApi().liveSafety(liveId).enqueue(new CallBackAsCode<ApiResponse<Map<String, Object>>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<Map<String, Object>>> response) {
                        Map<String, Object> datas = response.body().getData();
                        // A response without data leads to neither navigation nor a toast.
                        if(datas != null){
                            // The isPass entry is unboxed to a primitive boolean. True opens the
                            // share screen with the id as the "liveId" extra.
                            boolean isPass = (boolean)datas.get("isPass");
                            if(isPass){
                                intent = new Intent(context,ShareLiveActivity.class);
                                intent.putExtra("liveId",liveId);
                                context.startActivity(intent);
                            }else {
                                MyToast.show("本功能仅限社员");
                            }

                        }
                    }

                    // The failure and completion callbacks take no action here.
                    @Override
                    public void onFail(String code, String message) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
            // Runs right after the request is queued, without waiting for its result.
            if(reserveClick != null){
                reserveClick.onReserveClick(v_id);
            }
            dismiss();
        }
        // Also fires for confirm, after the dialog has already been dismissed above.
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
        // The height wraps the cover and text; only the width is fixed.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    public void setOnQuickOptionformClickListener(
            OnQuickOptionformClick listener) {
        this.mListener = listener;
    }

    /**
     * The reserve listener gets the confirm button's id on every confirm tap, whatever the login
     * state or the check's outcome.
     */
    public void setReserveClick(ReserveClick reserveClick){
        this.reserveClick = reserveClick;
    }
}
