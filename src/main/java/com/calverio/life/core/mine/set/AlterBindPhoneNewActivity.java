/*
 * Replaces the logged-in user's bound mobile with a new number. Tapping send first opens a picture
 * captcha whose image URL is keyed by a random uuid. Confirming the captcha requests an SMS code
 * for the new mobile, and a successful request starts a 60-second countdown that keeps the send
 * button disabled. Confirm then posts the current mobile, the new mobile, the six-character code
 * and the country values as JSON. On success the returned user replaces the stored login info and
 * the whole change-phone chain of screens closes. The runnable and the handler share timecount and
 * run on the main thread.
 */
package com.calverio.life.core.mine.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.dialog.PictureVirefyDialog;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.LoginVirefyUtils;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.calverio.life.view.PasswordInputView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 更换绑定手机号
 */

public class AlterBindPhoneNewActivity extends BaseTitleActivity implements View.OnClickListener {
    private MyTextView tvSendPhone;
    private EditText etPhone;
    private PasswordInputView passEdit;
    private LinearLayout llGuojiama;
    private TextView tvCountry, tvCityCode;
    private String phoneCode;
    private MyTextViewBlack btnLoginConfirm;
    private String countryName;  //国籍
    /**
     * Copied into cc just before each request, so any change to it takes effect at the next send
     * or confirm.
     */
    private String countryNum = "86";//国籍编码

    private Activity act;
    private Intent intent;
    private String mcc = "460";
    private String cc;
    private String mobile;
    /**
     * Generated each time a captcha image is requested and passed with the typed answer to
     * LoginVirefyUtils, which ties the code request to that image.
     */
    private String uuid;
    private PictureVirefyDialog pictureVirefyDialog;

    //计时器
    private int timecount = 60;

    /**
     * Each run lowers timecount by one. Starting at 60 and first posted one second after a
     * successful send, the first run gives 59 and shows "59秒", then posts itself again. The 60th
     * run reaches 0, sends message 5 and is not posted again, so the countdown stops by itself.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            timecount--;
            if (timecount <= 0) { //计时结束
                handler.sendEmptyMessage(5);
            } else {  //正在计时
                handler.sendEmptyMessage(4);
                handler.postDelayed(this, 1000);//每隔1s发送一次
            }
        }
    };
    /**
     * Created with no Looper argument while the activity is being built, so it is bound to the
     * main thread and can update tvSendPhone directly; messages 4 and 5 come only from the
     * runnable.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 4:
                    tvSendPhone.setText(timecount + "秒");
                    break;
                case 5:
                    tvSendPhone.setText("获取验证码");
                    tvSendPhone.setEnabled(true);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 更换绑定手机号
     */
    private void alterBindPhone(String srcMobile, String dstMobile, String dstVc, String dstCc, String dstMcc) {
        // The current number is sent as srcMobile and the new one as dstMobile, with the SMS code
        // and the country values for the new number.
        Map<String, String> data = new HashMap<>();
        data.put("srcMobile", srcMobile);
        data.put("dstMobile", dstMobile);
        data.put("dstVc", dstVc);
        data.put("dstCc", dstCc);
        data.put("dstMcc", dstMcc);
        String reqData = GsonUtil.toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqData);
        Call<ApiResponse<UserModel>> call = HtxqApiFactory.getApi().alterPhoneNumber(body);
        call.enqueue(new CallBackAsCode<ApiResponse<UserModel>>() {
            @Override
            public void onSuc(Response<ApiResponse<UserModel>> response) {
                MyToast.show("更换手机号成功");
                // Storing the returned user makes later UserDao.checkUserHasPhone and getMobile
                // calls reflect the new number.
                UserDao.setLoginUserInfo(response.body().getData());
                // Closes the whole change-phone flow back past the account screen. A static
                // instance field is null once its screen is destroyed.
                if (ChangeBindPhoneNewActivity.instance != null) ChangeBindPhoneNewActivity.instance.finish();
                if (AccountManagerActivity.instance != null) AccountManagerActivity.instance.finish();
                AlterBindPhoneNewActivity.this.finish();
                return;
            }

            @Override
            public void onFail(String msg, String code) {
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 获取绑定验证码
     */
    private void getBindcode(String mobile, String cc, String mcc, String virefyContent) {
        // The short keys m, cc and mcc are merged with the uuid and the captcha answer by
        // LoginVirefyUtils into the query map that is actually sent.
        Map<String, String> params = new HashMap<>();
        params.put("m", mobile);
        params.put("cc", cc);
        params.put("mcc", mcc);
        Map<String, String> virsefyMap = LoginVirefyUtils.getVirefyMap(mobile, uuid, virefyContent, params);
        Call<ApiResponse> call = HtxqApiFactory.getApi().getBindCode(virsefyMap);

        call.enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onFail(String msg, String code) {
                try {
                    // Only failure code "100002" closes the captcha dialog; on any other failure
                    // it stays open so the user can try again. An exception from dismiss is logged
                    // instead of escaping the callback.
                    if ("100002".equals(code)) {
                        if (pictureVirefyDialog != null) {
                            pictureVirefyDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuc(Response<ApiResponse> response) {
                MyToast.show(getString(R.string.receiver_code_success));
                if (pictureVirefyDialog != null) {
                    pictureVirefyDialog.dismiss();
                }
                // 获取焦点的控制
                passEdit.setFocusable(true);
                passEdit.setFocusableInTouchMode(true);
                passEdit.requestFocus();
                // 倒计时期间禁止再次获取验证码
                tvSendPhone.setEnabled(false);
                // Removing any pending runnable before posting it again keeps a single countdown
                // running even if a code is requested again.
                timecount = 60;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);  // 开始倒计时
            }

        });
    }

    public void initListeners() {
        tvSendPhone.setOnClickListener(this);
        llGuojiama.setOnClickListener(this);
        btnLoginConfirm.setOnClickListener(this);

        //验证码监听
        passEdit.setOnTextFinishListener(new PasswordInputView.OnTextFinishListener() {
            @Override
            public void onTextFinish(String code) {
                // phoneCode is set only when the code input reports that it is finished; confirm
                // refuses to submit while it is empty.
                phoneCode = code;
            }
        });


        pictureVirefyDialog.setOnQuickOptionformClickListener(new PictureVirefyDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int type) {
                switch (type) {
                    case R.id.imageView:
                        // Tapping the image loads a fresh captcha under a new uuid, so the answer
                        // the user types matches the image being shown.
                        uuid = UUID.randomUUID().toString().replace("-", "");
                        String reqUrl = "http://api.blossom.example/cactus/captchas/apply_v1/" + uuid;
                        pictureVirefyDialog.setContent(act, reqUrl);
                        break;
                    case R.id.tv_know:
                        // The number is read again here because the field may have been edited
                        // after the dialog was opened.
                        mobile = etPhone.getText().toString().trim();
                        if (TextUtils.isEmpty(mobile)) {
                            MyToast.show("请输入手机号");
                            return;
                        }
                        cc = countryNum;
                        String virefyContent = pictureVirefyDialog.getVirefyContent();
                        if (!StringUtils.isNotBlank(virefyContent)) {
                            MyToast.show(act, getString(R.string.no_virefy));
                            return;
                        }
                        getBindcode(mobile, cc, mcc, virefyContent);

                        break;
                }
            }
        });
    }


    public void initView() {
        setTopTxt("修改绑定");
        tvSendPhone = (MyTextView) findViewById(R.id.tv_send_phone);
        etPhone = (EditText) findViewById(R.id.et_phone);
        passEdit = (PasswordInputView) findViewById(R.id.pass_edit);
        llGuojiama = (LinearLayout) findViewById(R.id.ll_guojiama);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvCityCode = (TextView) findViewById(R.id.tv_city_code);
        btnLoginConfirm = (MyTextViewBlack) findViewById(R.id.btn_login_confirm);
        pictureVirefyDialog = new PictureVirefyDialog(act);
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_send_phone:  //验证码
                // The mobile check comes before the dialog opens, so no captcha is fetched for an
                // empty number.
                mobile = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    MyToast.show("请输入手机号");
                    return;
                }
                uuid = UUID.randomUUID().toString().replace("-", "");
                String reqUrl = "http://api.blossom.example/cactus/captchas/apply_v1/" + uuid;
                pictureVirefyDialog.setContent(act, reqUrl);
                pictureVirefyDialog.show();
                break;

            case R.id.btn_login_confirm:  //确认提交
                // mobile holds the number read at the last send tap or captcha confirm, not the
                // current text of etPhone, so it is empty until a send has been tried.
                if (TextUtils.isEmpty(mobile)) {
                    MyToast.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(phoneCode)) {
                    MyToast.show("请输入验证码");
                    return;
                }
                // A code shorter than six characters, such as "1234", is rejected before any
                // request is made.
                if (!(TextUtils.isEmpty(phoneCode)) && phoneCode.length() < 6) {
                    MyToast.show("请输入完整验证码");
                    return;
                }
                cc = countryNum;
                // The source number is taken from the stored login info at submit time.
                alterBindPhone(UserDao.getLoginUserInfo().getMobile(), mobile, phoneCode, cc, mcc);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act must be set before initView, because PictureVirefyDialog is built with it there and
        // initListeners uses that dialog.
        act = this;
        setContentView(R.layout.activity_alter_phone);
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown runnable and any queued messages, so the label is not
        // updated after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
