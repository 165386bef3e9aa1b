/*
 * Shows a form for adding a new shipping address or editing an existing one; the launching
 * Intent's flags pick the mode. In edit mode the fields are pre-filled from a serialized
 * AddressEntity and a delete row is shown; in add mode that row is hidden. The title-bar save
 * button checks the input and then sends an add or edit request through MessageTask, while tapping
 * the region field opens a province/city picker built from AreaDao. Each successful save or delete
 * sets RESULT_OK and finishes the screen. Edits and deletes also post a RecordAddressIdEvent when
 * the id matches an address id stored in UserDao.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.Msg;
import com.calverio.life.eventbus.RecordAddressIdEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.city.AreaDao;
import com.calverio.life.ui.city.ProvinceBean;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.ValidateUtil;
import com.zennovio.OnOptionsSelectListener;
import com.zennovio.OptionsPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewAddAddressActivity extends BaseTitleActivity{



    private Intent intent;
    /**
     * Holds the raw Intent flags, used here as a mode code: 2 means edit, and any other value
     * means add.
     */
    private int flags;
    private Typeface face,faceBlack;

    private List<ProvinceBean> provinceBeanList;
    OptionsPopupWindow areaOptions;
    /**
     * Set only in edit mode, from the passed entity; every edit and delete request uses it.
     */
    String addressId;

    //隐藏键盘
    InputMethodManager imm;



    private TextView tnTitle1;
    private TextView tnTitle2;
    private TextView tnTitle3;
    private TextView tnTitle4;
    private TextView tnTitle5;
    EditText et_getMan;


    EditText et_getPhone;


    TextView et_getDiqu;


    EditText et_getAddress;
    CheckBox checkbox;
    private LinearLayout linearDelete;
    private TextView tvDeleteaddr;
    private AddressEntity entity;
    private View viewZhanHei;
    private View viewZhanLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_add_address);

        face = AppConfig.FACE_FANGZHENG;
        faceBlack = AppConfig.FACE_FANG_BLACK;

    }

    @Override
    public void initView() {
        super.initView();
        intent = getIntent();
        // The mode is read from Intent flags rather than an extra, so a caller that wants the edit
        // screen must set the flags to exactly 2.
        flags = intent.getFlags();
        tnTitle1 = (TextView) findViewById(R.id.tn_title1);
        tnTitle2 = (TextView) findViewById(R.id.tn_title2);
        tnTitle3 = (TextView) findViewById(R.id.tn_title3);
        tnTitle4 = (TextView) findViewById(R.id.tn_title4);
        tnTitle5 = (TextView) findViewById(R.id.tn_title5);


        tnTitle1.setTypeface(face);
        tnTitle2.setTypeface(face);
        tnTitle3.setTypeface(face);
        tnTitle4.setTypeface(face);
        tnTitle5.setTypeface(faceBlack);

        checkbox = (CheckBox) findViewById(R.id.checkbox);

        linearDelete = (LinearLayout) findViewById(R.id.linear_delete);
        viewZhanHei = findViewById(R.id.view_zhan_hei);
        viewZhanLine = findViewById(R.id.view_zhan_line);
        tvDeleteaddr = (TextView) findViewById(R.id.tv_deleteaddr);
        tvDeleteaddr.setTypeface(faceBlack);

        et_getMan = (EditText) findViewById(R.id.et_getMan);
        et_getMan.setTypeface(face);
        et_getPhone = (EditText) findViewById(R.id.et_getPhone);
        et_getPhone.setTypeface(face);
        et_getDiqu = (TextView) findViewById(R.id.et_getDiqu);
        et_getDiqu.setTypeface(face);
        et_getAddress = (EditText) findViewById(R.id.et_getAddress);
        et_getAddress.setTypeface(face);

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        if(isEddr()){
            setTopTxt("编辑地址");
           // Edit mode needs the "ENTITY" extra, because its fields are read right away with no
           // null check.
           entity = (AddressEntity) intent.getSerializableExtra("ENTITY");
            addressId = entity.addressId;
           et_getMan.setText(entity.consigneeName);
            et_getPhone.setText(entity.mobile);
            et_getDiqu.setText(entity.consigneeArea);
            et_getAddress.setText(entity.consigneeAddress);
            // Only isDefault == 1 ticks the box; any other value leaves it unticked.
            checkbox.setChecked(entity.isDefault == 1? true :false);

        }else{
            setTopTxt("新增地址");
            // In add mode the delete row and its two separators are hidden, so the delete branch
            // in onClick can only run while editing.
            linearDelete.setVisibility(View.GONE);
            viewZhanHei.setVisibility(View.GONE);
            viewZhanLine.setVisibility(View.GONE);
        }



    }
    /**
     * Both initView and the save handler call this, so both see the same mode for the screen's
     * whole life.
     */
    final boolean isEddr(){
       return flags == 2;
    }

    @Override
    public void initData() {
        super.initData();
        setRightTxtSize(12);
        setRightTxtFace(faceBlack);
        // The checks run in order: receiver name, empty phone, phone format, region, detail
        // address. The first one that fails shows a toast and returns, so no request is sent.
        setRightTxt("保存" , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String name = et_getMan.getText().toString();
                String phone = et_getPhone.getText().toString();
                String diQu = et_getDiqu.getText().toString();
                String xiangXi = et_getAddress.getText().toString();
                boolean isCheckbox = checkbox.isChecked();

                // TextUtils.isEmpty rejects only null or zero-length text, so a value made only of
                // spaces passes.
                if(TextUtils.isEmpty(name)){
                    PopupUtil.toast("收货人不能为空");
                    return;
                }
                if(TextUtils.isEmpty(phone)){
                    PopupUtil.toast("手机号不能为空");
                    return;
                }
                if (!ValidateUtil.isPhoneNumberValid(phone)){
                    PopupUtil.toast("请输入有效的手机号！");
                    return;
                }

                if(TextUtils.isEmpty(diQu)){
                    PopupUtil.toast("地区不能为空");
                    return;
                }
                if(TextUtils.isEmpty(xiangXi)){
                    PopupUtil.toast("详细地址不能为空");
                    return;
                }
                // The default flag goes to the server as an int; for example, a ticked box sends
                // 1.
                int isCheck  = isCheckbox  ? 1: 0;
                //1为选中   0 为没选
                if (isEddr()) {
                    editAddr(addressId , name , phone , diQu , xiangXi , isCheck);
                }else {
                    addAddr(name , phone , diQu , xiangXi , isCheck);
                }
            }
        });

        et_getDiqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showCityDialog must run before showAtLocation, because it is what assigns
                // areaOptions; a new picker is built on every tap.
                hidenKeyBoard();
                showCityDialog();
                areaOptions.showAtLocation(et_getDiqu, Gravity.BOTTOM, 0, 0);
            }
        });


    }
    public void showCityDialog() {
        // The province list is reloaded from AreaDao each time the picker is opened.
        provinceBeanList = AreaDao.getAllProvince(this);


        areaOptions = new OptionsPopupWindow(this);
        areaOptions.setPicker((ArrayList) provinceBeanList,  true, false,true);
        areaOptions.setLabels("", "", "区");

        areaOptions.setOnOptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
            }

            @Override
            public void onOptionsSelect(String options1, String options2, String options3) {
                // Only the first two picked levels are stored, joined by a comma; picking "A",
                // "B", "C" writes "A,B" and drops the third.
                et_getDiqu.setText(options1 + "," + options2);
            }
        });
    }
    /**
     * 隐藏键盘
     */
    final void hidenKeyBoard(){
        // Closes the soft keyboard using the focused view's window token, so the picker is not
        // covered when it appears at the bottom.
        imm.hideSoftInputFromWindow(NewAddAddressActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public void initListeners() {
        super.initListeners();
        linearDelete.setOnClickListener(this);
    }

    /**
     * Only the delete row is handled here; other clicks go to the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.linear_delete:
                deleAddr(addressId);
                break;
        }
    }

    public void addAddr(String name , String phone , String address , String mingXi , int isDefault){
        // MessageTask takes its arguments in a different order from this method: name, region,
        // detail address, phone, then the default flag.
        MessageTask.addNewAddress(name, address, mingXi, phone, isDefault, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast("保存成功");
                // RESULT_OK tells the calling screen that the address list changed before this
                // screen closes.
                NewAddAddressActivity.this.setResult(RESULT_OK);
                NewAddAddressActivity.this.finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    public void editAddr(final String addressId , String name , String phone  , String address , String mingXi , int isDefault){
        MessageTask.editAddress(addressId, name, address, mingXi, phone, isDefault ,new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast("修改成功");
                NewAddAddressActivity.this.setResult(RESULT_OK);
                NewAddAddressActivity.this.finish();

                // The first check uses the parameter and the second uses the field; both hold the
                // same id because initData passes the field in. A match with either stored address
                // id broadcasts the change so subscribers can refresh.
                if(addressId.equals(UserDao.getAddr()) || NewAddAddressActivity.this.addressId.equals(UserDao.getFPAddr())){
                    EventBus.getDefault().post(new RecordAddressIdEvent(addressId));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void deleAddr(final String addressId){
        MessageTask.deleteAddress(addressId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast("删除成功！");
                NewAddAddressActivity.this.setResult(RESULT_OK);
                NewAddAddressActivity.this.finish();
                // Unlike in editAddr, the stored UserDao values are the receivers of equals here,
                // compared against the deleted id.
                if(UserDao.getAddr().equals(addressId) || UserDao.getFPAddr().equals(addressId)){
                    EventBus.getDefault().post(new RecordAddressIdEvent(addressId));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }



}
