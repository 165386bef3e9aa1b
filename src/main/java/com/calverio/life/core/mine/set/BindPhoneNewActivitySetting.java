/*
 * Collects a phone number, confirms it with a picture captcha, and asks the server to send a
 * binding code; on success it opens BindReceiverCodeAcitvitySetting with the number and codes. The
 * confirm button generates a uuid, loads the captcha image for it and shows the dialog, and
 * tapping the image reloads it with a fresh uuid. The dialog's confirm action checks the phone
 * number and the captcha answer, then calls getBindcode, which must send the same uuid as the
 * image the user answered. The static instance field exposes the live activity.
 */
package com.calverio.life.core.mine.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.dialog.PictureVirefyDialog;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.LoginVirefyUtils;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

/**
 * 绑定手机号Activity
 */
public class BindPhoneNewActivitySetting extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older instance being destroyed never clears a newer one.
     */
    public static BindPhoneNewActivitySetting instance;
    private EditText etPhone;
    private LinearLayout llGuojiama;
    private TextView tvCountry, tvCityCode;
    private TextView btnLoginConfirm;
    private PictureVirefyDialog pictureVirefyDialog;
    private String countryName;
    /**
     * Country calling code sent as "cc"; it keeps the default "86" unless changed elsewhere.
     */
    private String countryNum = "86";
    /**
     * Key of the captcha image currently shown; each image load replaces it, so it always matches
     * the latest image.
     */
    private String uuid;
    private Intent intent;

    private Activity act ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act must be assigned before initView, which builds the captcha dialog with it.
        act = this;
        setContentView(R.layout.activity_bind_phone_new_setting);
        instance = this;
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void initView() {
        setTopTxt("绑定手机号");
        etPhone = (EditText) findViewById(R.id.et_phone);
        llGuojiama = (LinearLayout) findViewById(R.id.ll_guojiama);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvCityCode = (TextView) findViewById(R.id.tv_city_code);
        btnLoginConfirm = (TextView) findViewById(R.id.btn_login_confirm);
        pictureVirefyDialog = new PictureVirefyDialog(act);
    }

    public void initListeners() {
        llGuojiama.setOnClickListener(this);
        btnLoginConfirm.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String etContainer = s.toString();
                // Only the background changes; the button stays clickable, and onClick checks for
                // an empty number itself.
                if (etContainer.length() == 0) {
                    //登录按钮置灰
                    btnLoginConfirm.setBackgroundResource(R.drawable.gg_shape_select_dc);
                } else {
                    btnLoginConfirm.setBackgroundResource(R.drawable.gg_shape_select);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pictureVirefyDialog.setOnQuickOptionformClickListener(new PictureVirefyDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                switch (id) {
                    case R.id.imageView:
                        // A random UUID with its dashes removed becomes the new captcha key, and
                        // the image reloads for it; an answer typed for the previous image will no
                        // longer match.
                        uuid = UUID.randomUUID().toString().replace("-", "");
                        String pitureUrl = "http://api.service.example/cactus/captchas/apply_v1/" + uuid;
                        pictureVirefyDialog.setContent(act, pitureUrl);
                        break;
                    case R.id.tv_know:
                        //验证事件
                        String phoneFront = countryNum;
                        //手机号
                        String phone = etPhone.getText().toString().trim();
                        // trim() runs first, so a number made only of spaces is rejected as empty.
                        if (phone == null || "".equals(phone)) {
                            MyToast.show(act, "请输入手机号码");
                            return;
                        }
                        //验证码
                        String virefyContent = pictureVirefyDialog.getVirefyContent();
                        if (!StringUtils.isNotBlank(virefyContent)) {
                            MyToast.show(act, getString(R.string.no_virefy));
                            return;
                        }

                        LoginVirefyUtils.getVirefyParame(phone, uuid, virefyContent);

                        // The captcha answer travels with the fixed mcc value and the country
                        // code; getBindcode sends the current uuid from the field.
                        getBindcode(phone, phoneFront, "460", virefyContent);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_confirm:
                //手机号
                String phone = etPhone.getText().toString().trim();
                if (phone == null || "".equals(phone)) {
                    MyToast.show(act, "请输入手机号码");
                    return;
                }
                uuid = UUID.randomUUID().toString().replace("-", "");
                String pitureUrl = "http://api.service.example/cactus/captchas/apply_v1/" + uuid;
                pictureVirefyDialog.setContent(act, pitureUrl);
                // setContent runs before show, so the dialog opens with the image for the new uuid
                // already requested.
                pictureVirefyDialog.show();
                break;
        }
    }


    private void getBindcode(String phone, String phoneFront, String mcc, String virefyContent) {
        Map<String, String> map = new HashMap<>();
        map.put("m", phone);
        map.put("cc", phoneFront);
        map.put("mcc", mcc);
        // The map is replaced by the one getVirefyMap returns, built from the phone, the uuid and
        // the captcha answer on top of the m, cc and mcc entries.
        map = LoginVirefyUtils.getVirefyMap(phone, uuid, virefyContent, map);
        HtxqApiFactory.getApi().getBindCode(map).enqueue(
                new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show(getString(R.string.receiver_code_success));

                        if (pictureVirefyDialog != null) {
                            pictureVirefyDialog.dismiss();
                        }

                        // The "setting" extra is forwarded only when this activity was started
                        // with it set to true; otherwise the next screen sees it absent.
                        boolean issetting = getIntent().getBooleanExtra("setting", false);
                        intent = new Intent(BindPhoneNewActivitySetting.this, BindReceiverCodeAcitvitySetting.class);
                        if (issetting) {
                            intent.putExtra("setting", true);
                        }
                        intent.putExtra("phoneNum", phone);
                        intent.putExtra("mcc", mcc);
                        intent.putExtra("cc", phoneFront);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        try {
                            // The dialog is closed only for that one message value; on any other
                            // failure it stays open so the user can retry the captcha. Exceptions
                            // here are logged and not rethrown.
                            if ("100002".equals(msg) && pictureVirefyDialog != null) {
                                pictureVirefyDialog.dismiss();
                            }
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
