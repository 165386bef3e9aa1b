/*
 * Edits or deletes one saved delivery address, passed in as an OrderMrModel under the "ENTITY"
 * extra. initData copies the entity's fields into the inputs and sets a "保存" action. That action
 * validates the inputs and sends them through MessageTask.editAddress as a JSON string. initData
 * also builds a province/city/district picker for the area field. Deletion uses the same entity's
 * fnId through MessageTask.deleteAddress. A successful edit or delete sets RESULT_OK and finishes,
 * so the caller can reload. initView must run before initData, which writes into the views it
 * finds.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.OrderMrModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.city.AreaDao;
import com.calverio.life.ui.city.ProvinceBean;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.ValidateUtil;
import com.zennovio.AreaOptionsPopupWindow;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EditAddressActivity extends BaseTitleActivity {
    /**
     * Asset path of the font applied to the labels and inputs in initView.
     * Typeface.createFromAsset throws if this file is not in assets.
     */
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    private EditText et_getAddress;

    private TextView tv_shr, tv_sjh, tv_yzbm, tv_szdq, tv_xxdz, tv_deleteaddr, et_getDiqu;

    private EditText et_getMan, et_getPhone, et_getYoubian;

    //默认地址点击
    private ImageButton imgBtn_mr_address;
    //删除地址
    private LinearLayout linear_delete;

    /**
     * Looked up in initView and used only by hidenKeyBoard.
     */
    InputMethodManager imm;
    /**
     * The address being edited. It is set from the intent in initData and read for fnId when
     * saving or deleting.
     */
    private OrderMrModel entity;
    AreaOptionsPopupWindow areaOptions;
    private List<ProvinceBean> provinceBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);


    }

    @Override
    public void initView() {
        super.initView();
        Typeface face = Typeface.createFromAsset(getAssets(), FONTPATH);//设置字体
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        linear_delete = (LinearLayout) findViewById(R.id.linear_delete);

        tv_shr = (TextView) findViewById(R.id.tv_shr);
        tv_sjh = (TextView) findViewById(R.id.tv_sjh);
        tv_yzbm = (TextView) findViewById(R.id.tv_yzbm);
        tv_szdq = (TextView) findViewById(R.id.tv_szdq);
        tv_xxdz = (TextView) findViewById(R.id.tv_xxdz);
        tv_deleteaddr = (TextView) findViewById(R.id.tv_deleteaddr);

        tv_shr.setTypeface(face);
        tv_sjh.setTypeface(face);
        tv_yzbm.setTypeface(face);
        tv_szdq.setTypeface(face);
        tv_xxdz.setTypeface(face);
        tv_deleteaddr.setTypeface(face);

        imgBtn_mr_address = (ImageButton) findViewById(R.id.imgBtn_mr_address);

        et_getMan = (EditText) findViewById(R.id.et_getMan);
        et_getPhone = (EditText) findViewById(R.id.et_getPhone);
        et_getYoubian = (EditText) findViewById(R.id.et_getYoubian);
        et_getDiqu = (TextView) findViewById(R.id.et_getDiqu);
        et_getAddress = (EditText) findViewById(R.id.et_getAddress);
        et_getAddress.setTypeface(face);
        et_getDiqu.setTypeface(face);


        et_getMan.setTypeface(face);
        et_getPhone.setTypeface(face);
        et_getYoubian.setTypeface(face);
    }
    /**
     * Hides the soft keyboard attached to the focused view. It returns early when nothing has
     * focus, because there is then no window token to pass.
     */
    private void hidenKeyBoard() {
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public void initData() {
        super.initData();
        // The fields below are read with no null check, so the caller must supply this extra.
        entity = (OrderMrModel) getIntent().getSerializableExtra("ENTITY");
        et_getMan.setText(entity.fnUserName);
        et_getPhone.setText(entity.fnMobile);
        et_getYoubian.setText(entity.fnPostCode);
        et_getDiqu.setText(entity.fnConsigneeArea);
        et_getAddress.setText(entity.fnConsigneeAddress);
        setTopTxt("编辑地址");
        setRightTxt("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = et_getMan.getText().toString();
                String phone = et_getPhone.getText().toString();
                String postCode = et_getYoubian.getText().toString();
                String diQu = et_getDiqu.getText().toString();
                String addr = et_getAddress.getText().toString();
                // The checks run in this order and stop at the first failure, so only one toast
                // appears. For example, an empty name together with a bad phone reports only the
                // name. The phone is tested for emptiness before ValidateUtil.isPhoneNumberValid
                // runs.
                if(TextUtils.isEmpty(userName)){
                    Toast.makeText(EditAddressActivity.this,"收件人不能为空", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(phone)){
                    Toast.makeText(EditAddressActivity.this,"手机号不能为空", Toast.LENGTH_SHORT).show();
                }else if(!ValidateUtil.isPhoneNumberValid(phone)){
                    Toast.makeText(EditAddressActivity.this,"请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(postCode)){
                    Toast.makeText(EditAddressActivity.this,"邮编不能为空", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(diQu)){
                    Toast.makeText(EditAddressActivity.this,"地区不能为空", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(addr)){
                    Toast.makeText(EditAddressActivity.this,"详细地址不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    // The argument order matters here. The picked area diQu goes into editAddr's
                    // addr parameter, and the street address goes into singleAddr.
                    editAddr(entity.fnId,userName,phone,postCode,diQu,addr);
                }
            }
        });
        provinceBeanList = AreaDao.getAllProvince(EditAddressActivity.this);

        // 选项选择器
        areaOptions = new AreaOptionsPopupWindow(this);

        // This cast holds only if AreaDao.getAllProvince returns an ArrayList; any other List type
        // throws ClassCastException.
        areaOptions.setPicker(
                (ArrayList<ProvinceBean>) provinceBeanList, true,
                false, true);

        areaOptions.setLabels("省", "市", "区");
        areaOptions.setOnoptionsSelectListener(new AreaOptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

            }

            @Override
            public void onOptionsSelect(String options1, String option2, String options3) {
                // Keeps the first two picked names joined by a comma, so province "A" and city "B"
                // give "A,B". The third name, options3, is not written.
                et_getDiqu.setText(options1 + "," + option2);

            }
        });
        et_getDiqu.setOnClickListener(new View.OnClickListener() {//地区选择
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the picker opens at the bottom of the screen, so the
                // keyboard does not stay over it.
                hidenKeyBoard();
                areaOptions.showAtLocation(et_getDiqu, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        imgBtn_mr_address.setOnClickListener(this);
        linear_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linear_delete:
                // Sends the delete request immediately, with no confirmation step.
                deleAddr(entity.fnId);//删除地址
                break;
        }
    }
    /** 编辑地址接口 **/
    public void editAddr(String fnId, String user, String phone, String postCode, String addr, String singleAddr){
        // 字段值经转义后再拼入 JSON
        String jsonStr="{" +
                "\"fnId\":"+JSONObject.quote(String.valueOf(fnId))+"," +
                "\"fnCustomerId\":"+JSONObject.quote(String.valueOf(UserDao.getUserId()))+"," +
                "\"fnUserName\":"+JSONObject.quote(String.valueOf(user))+"," +
                "\"fnConsigneeName\":\"\"," +
                "\"fnConsigneeAddress\":"+JSONObject.quote(String.valueOf(singleAddr))+"," +
                "\"fnIsUse\":\"0\"," +
                "\"fnConsigneeArea\":"+JSONObject.quote(String.valueOf(addr))+"," +
                "\"fnPostCode\":"+JSONObject.quote(String.valueOf(postCode))+"," +
                "\"fnMobile\":"+JSONObject.quote(String.valueOf(phone)) +
                "}";
        // Failure is left to ApiCallBack2's own handling. Only success shows a toast, sets
        // RESULT_OK and closes the screen.
        MessageTask.editAddress(jsonStr, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg param) {
                super.onMsgSuccess(param);
                PopupUtil.toast("修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    //默认地址
    public void setMrAddr(String addrId) {
        // Sends only the id. The success handler adds nothing beyond the base class, so the screen
        // stays open.
        MessageTask.setMrAddr(addrId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg param) {
                super.onMsgSuccess(param);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    //删除地址
    public void deleAddr(String fnId) {
        // On success this closes the screen with RESULT_OK, just as a successful edit does.
        MessageTask.deleteAddress(fnId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg param) {
                super.onMsgSuccess(param);
                PopupUtil.toast("删除成功！");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
