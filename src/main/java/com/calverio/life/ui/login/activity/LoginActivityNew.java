/*
 * Collects a phone number and country, asks the server to send a login code, and on success opens
 * CheckCodeAcitvityLogin with the number and the values used for the request. Picking a country
 * runs CountryActivity for request 12, and the result sets the country code sent as cc. On
 * confirm, mcc is taken from the network operator, which can override the picked cc. The "other"
 * entry opens OtherActivityLogin, and the static instance field lets the later screens finish this
 * one.
 */
package com.calverio.life.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;

public class LoginActivityNew extends BaseNoTitleActivity {

    private LinearLayout llGuojiama;

    private ImageView ivClose;

    private LinearLayout qita;

    private TextView tvCountry;

    private TextView tvCityCode;

    TextView btnLoginConfirm;

    EditText etPhone;

    private String countryName;

    private String countryNumber;

    /**
     * Used as cc when no country has been picked; replaced with the picked code, without "+", in
     * onActivityResult.
     */
    private String countryNum = "86";

    Intent intent;

    boolean settingLogin;

    /**
     * Read by CheckCodeAcitvityLogin and OtherActivityLogin so they can finish this screen;
     * cleared in onDestroy only while it still points here.
     */
    public static LoginActivityNew instance = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void initView() {
        super.initView();
        // Forwarded to the next login screens so a login started from settings ends on
        // MainActivity.
        settingLogin = getIntent().getBooleanExtra("setting", false);
        ivClose = (ImageView) findViewById(R.id.iv_close);

        etPhone = (EditText) findViewById(R.id.et_phone);
        llGuojiama = (LinearLayout) findViewById(R.id.ll_guojiama);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvCityCode = (TextView) findViewById(R.id.tv_city_code);
        btnLoginConfirm = (TextView) findViewById(R.id.btn_login_confirm);
        qita = (LinearLayout) findViewById(R.id.qita);
    }

    public void initData() {
        super.initData();
    }

    public void initListeners() {
        super.initListeners();
        ivClose.setOnClickListener(this);
        llGuojiama.setOnClickListener(this);
        btnLoginConfirm.setOnClickListener(this);
        qita.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart, editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = etPhone.getSelectionStart();
                editEnd = etPhone.getSelectionEnd();
                // Uses the text length. An empty field gets the disabled-looking background. Only
                // the background changes, and clicks are still handled.
                if (s.length()==0){
                    btnLoginConfirm.setBackgroundResource(R.drawable.btn_check_code_unenable);
                }else {
                    btnLoginConfirm.setBackgroundResource(R.drawable.btn_blue_n);
                }

            }
        });

    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_guojiama:
                intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                // Request code 12 is the one onActivityResult checks for the country result.
                startActivityForResult(intent, 12);
                break;
            case R.id.btn_login_confirm:
                String phone = etPhone.getText().toString().trim();
                String cc = countryNum;
                String mcc = "";
                // An empty or spaces-only number does nothing, with no message shown.
                if (phone != null && !"".equals(phone)) {
                    TelephonyManager manager = (TelephonyManager) this
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // getNetworkOperator的前三位是运营商mcc
                    String netContent = manager.getNetworkOperator();
                    if (StringUtils.isNotBlank(netContent)) {
                        // Takes the first three characters as the operator's mcc; parsing and
                        // re-stringifying drops leading zeros, e.g. "46001" gives "460" and
                        // "00101" gives "1".
                        int no = Integer.parseInt(netContent.substring(0, 3));
                        mcc = String.valueOf(no);
                        // mcc 460 always sends cc "86", overriding the picked country. Any other
                        // mcc keeps countryNum, "86" until the country picker sets it.
                        if (mcc.equals("460")) {
                            cc = "86";
                        }
                    } else {
                        // With no operator string, the request is sent as mcc "460" and cc "86"
                        // whatever country was picked.
                        mcc = "460";
                        cc = "86";
                    }
                    // Example: operator "310260" and a picked "+1" send mcc "310" and cc "1";
                    // operator "46000" sends mcc "460" and cc "86" even if "+1" was picked.
                    getLoginCode(phone, cc, mcc);
                }
                break;
            case R.id.qita:
                intent = new Intent();
                intent.setClass(this, OtherActivityLogin.class);
                if (settingLogin) {
                    intent.putExtra("setting", true);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code and a non-null intent are checked, not the result code.
        if (requestCode == 12 && data != null) {
            Bundle bundle = data.getExtras();
            countryName = bundle.getString("countryName");
            countryNumber = bundle.getString("countryNumber");
            // Strips the plus sign, e.g. "+44" gives countryNum "44" while the label shows "/+44".
            countryNum = countryNumber.replace("+", "");
            tvCountry.setText(countryName);
            tvCityCode.setText("/" + countryNumber);
        }
    }

    /**
     * Parameters are final because the callback uses them later to fill the next screen's extras.
     */
    private void getLoginCode(final String mobile, final String cc, final String mcc) {
        UserTask.getLoginChackCode(mobile, cc, mcc,
                new ApiCallBack2<Msg>() {
                    @Override
                    public void onResultNullOrEmptyList(ApiResult<Msg> result) {
                        super.onResultNullOrEmptyList(result);
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);

                    }

                    @Override
                    public void onMsgSuccess(Msg vo) {
                        super.onMsgSuccess(vo);

                        PopupUtil.toast(getString(R.string.mssg_code_comfirm));
                        // This screen stays on the stack; the code screen finishes it through
                        // instance when closing or after login.
                        intent = new Intent(LoginActivityNew.this, CheckCodeAcitvityLogin.class);
                        if (settingLogin) {
                            intent.putExtra("setting", true);
                        }
                        intent.putExtra("phoneNum", mobile);
                        intent.putExtra("mcc", mcc);
                        intent.putExtra("cc", cc);
                        startActivity(intent);
                    }
                });
    }
}
