/*
 * Runs the phone step: onCreate binds the views and publishes instance. The country row opens
 * CountryActivity, and its result replaces countryNum. Confirm sends the trimmed number,
 * countryNum and a fixed "460" to UserTask.getBindChackCode. On success it toasts and starts the
 * code step, forwarding the "setting" flag, and this screen stays open until that step closes it.
 */
package com.calverio.life.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.util.PopupUtil;

/**
 * Phone-number step of binding a phone (after a third-party login, from LoginDao).
 * Written from its callers and from BindReceiverCodeAcitvityLogin, the code step it opens: that
 * screen reads "phoneNum", "mcc", "cc" and "setting", and closes this one through {@link #instance}.
 * The code request is the one that screen's resend uses (UserTask.getBindChackCode).
 */
public class BindPhoneNewActivityLogin extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Lets the code step close this screen once the phone is bound.
     */
    public static BindPhoneNewActivityLogin instance;
    private EditText etPhone;
    private LinearLayout llGuojiama;
    private TextView tvCountry, tvCityCode;
    private TextView btnLoginConfirm;
    /** Country code without the plus sign, as LoginActivityNew sends it. */
    private String countryNum = "86";
    /**
     * Reused for both the country picker and the code step.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_new_setting);
        instance = this;
        setTopTxt("绑定手机号");
        etPhone = (EditText) findViewById(R.id.et_phone);
        llGuojiama = (LinearLayout) findViewById(R.id.ll_guojiama);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvCityCode = (TextView) findViewById(R.id.tv_city_code);
        btnLoginConfirm = (TextView) findViewById(R.id.btn_login_confirm);
        llGuojiama.setOnClickListener(this);
        btnLoginConfirm.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so destroying an older copy does not wipe the
        // reference a newer one set.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_guojiama:
                intent = new Intent(this, CountryActivity.class);
                // Request code 12 is the one onActivityResult checks.
                startActivityForResult(intent, 12);
                break;
            case R.id.btn_login_confirm:
                String phone = etPhone.getText().toString().trim();
                // Only emptiness after trimming is checked; "  " counts as empty, while any other
                // text goes to the server.
                if ("".equals(phone)) {
                    PopupUtil.toast("请输入手机号码");
                    return;
                }
                // cc is the picked country code, "86" unless changed; mcc is always "460".
                getBindCode(phone, countryNum, "460");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any reply with data from request 12 is applied.
        if (requestCode == 12 && data != null) {
            Bundle bundle = data.getExtras();
            String countryName = bundle.getString("countryName");
            String countryNumber = bundle.getString("countryNumber");
            // Strips the plus for the request, so "+852" becomes "852", while the label shows
            // "/+852".
            countryNum = countryNumber.replace("+", "");
            tvCountry.setText(countryName);
            tvCityCode.setText("/" + countryNumber);
        }
    }

    private void getBindCode(final String phone, final String cc, final String mcc) {
        UserTask.getBindChackCode(phone, cc, mcc, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast(getString(R.string.receive_code));
                intent = new Intent(BindPhoneNewActivityLogin.this, BindReceiverCodeAcitvityLogin.class);
                // The flag is copied only when true, so absence and false reach the code step
                // alike.
                if (getIntent().getBooleanExtra("setting", false)) {
                    intent.putExtra("setting", true);
                }
                intent.putExtra("phoneNum", phone);
                intent.putExtra("mcc", mcc);
                intent.putExtra("cc", cc);
                // No finish here; the code step closes this screen through instance.
                startActivity(intent);
            }
        });
    }
}
