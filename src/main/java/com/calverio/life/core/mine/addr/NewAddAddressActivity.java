/*
 * Screen for adding a new shipping address, or for editing or deleting an existing one, with the
 * mode taken from the launching Intent's flags. onCreate sets the layout and typefaces, then
 * initView reads the mode and, in edit mode, fills the form from a serialized AddressEntity.
 * initData wires the Save action and the region picker, and initListeners wires the delete row.
 * Save validates the form and sends an add or edit request as a JSON body, while delete sends the
 * stored addressId. Each successful request shows a toast, returns RESULT_OK and finishes; edit
 * and delete also post a RecordAddressIdEvent when the affected id matches an id held by UserDao.
 */
package com.calverio.life.core.mine.addr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.city.AreaDao;
import com.calverio.life.ui.city.ProvinceBean;
import com.calverio.life.event.RecordAddressIdEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.MyToast;
import com.zennovio.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * onCreate must call initView before initData and initListeners, because the listeners they attach
 * use the views that initView looks up.
 */
public class NewAddAddressActivity extends BaseTitleActivity implements OnClickListener {

    private TextView tnTitle1;
    private TextView tnTitle2;
    private TextView tnTitle3;
    private TextView tnTitle4;
    private TextView tnTitle5;
    private CheckBox checkbox;
    private LinearLayout linearDelete;
    private View viewZhanHei;
    private TextView tvDeleteaddr;
    private View viewZhanLine;
    private EditText et_getMan;
    private EditText et_getPhone;
    private EditText et_getAddress;
    private TextView et_getDiqu;
    /**
     * Both typefaces are copied from AppConfig in onCreate before initView applies them: faceBlack
     * goes to the fifth title and the delete label, face to every other text view.
     */
    private Typeface face;
    private Typeface faceBlack;

    /**
     * Launch mode read from Intent.getFlags() in initView: the value 2 means edit, and any other
     * value means add.
     */
    private int flags;
    private Intent intent;
    private AddressEntity entity;
    /**
     * Set only in edit mode, from the passed entity, and used by both the edit and delete
     * requests; it stays null in add mode, where the delete row is hidden.
     */
    private String addressId;

    private List<ProvinceBean> provinceBeanList;
    /**
     * Region picker that showCityDialog rebuilds on every tap of the region field, so it is null
     * until the first tap.
     */
    OptionsPopupWindow areaOptions;
    InputMethodManager imm;

    /**
     * Hides the soft keyboard for the focused view before the region popup opens; it does nothing
     * when no view has focus or the focused view has no window token yet.
     */
    private void hidenKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null && focus.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 是否是编辑地址
     *
     * @return
     */
    private boolean isEddr() {
        // For example, a launch with flags 0 gives add mode and one with flags 2 gives edit mode.
        return 2 == flags;
    }

    /**
     * 添加地址 addAddr
     *
     * @param consigneeName
     * @param mobile
     * @param consigneeArea
     * @param consigneeAddress
     * @param isDefault
     */
    public void addAddr(String consigneeName, String mobile, String consigneeArea, String consigneeAddress, int isDefault) {
        // The body is a JSON object built from a map, where isDefault is 1 if the default box was
        // checked and 0 otherwise.
        Map<String, Object> body = new HashMap<>();
        body.put("consigneeName", consigneeName);
        body.put("consigneeArea", consigneeArea);
        body.put("consigneeAddress", consigneeAddress);
        body.put("mobile", mobile);
        body.put("isDefault", isDefault);
        String bodyString = GsonUtil.toJson(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyString);
        // The request runs asynchronously, and the onFail and onFinish overrides here are empty,
        // so after a failed save the form stays open unchanged.
        HtxqApiFactory.getApi()
                .addNewAddress(requestBody)
                .enqueue(new CallBackAsCode<ApiResponse>() {

                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("保存成功");
                        // Reports RESULT_OK to the activity that launched this screen before
                        // closing it.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    /**
     * 根据addressId删除地址 deleAddr
     *
     * @param addressId
     */
    public void deleAddr(String addressId) {
        // The id passed here comes from the edit-mode entity, since the delete row is shown only
        // in edit mode.
        HtxqApiFactory.getApi().deleteAddress(addressId).enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onSuc(Response<ApiResponse> response) {
                MyToast.show("删除成功！");
                setResult(RESULT_OK);
                finish();
                // After finishing, posts a RecordAddressIdEvent when the deleted id equals either
                // id stored by UserDao (getAddr or getFPAddr), so subscribers learn that an
                // address they refer to is gone.
                if (UserDao.getAddr().equals(addressId) || UserDao.getFPAddr().equals(addressId)) {
                    EventBus.getDefault().post(new RecordAddressIdEvent(addressId));
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 编辑地址 editAddr
     *
     * @param addressId
     * @param consigneeName
     * @param mobile
     * @param consigneeArea
     * @param consigneeAddress
     * @param isDefault
     */
    public void editAddr(final String addressId, String consigneeName, String mobile, String consigneeArea, String consigneeAddress, int isDefault) {
        // Builds the same JSON body as addAddr; the id is passed to editAddress as a separate
        // argument rather than inside the body.
        Map<String, Object> body = new HashMap<>();
        body.put("consigneeName", consigneeName);
        body.put("consigneeArea", consigneeArea);
        body.put("consigneeAddress", consigneeAddress);
        body.put("mobile", mobile);
        body.put("isDefault", isDefault);
        String bodyString = GsonUtil.toJson(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyString);
        HtxqApiFactory.getApi()
                .editAddress(requestBody, addressId)
                .enqueue(new CallBackAsCode<ApiResponse>() {

                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("修改成功");
                        setResult(RESULT_OK);
                        finish();
                        // Posts the event when the edited address matches one of the ids UserDao
                        // stores.
                        if (addressId.equals(UserDao.getAddr())||NewAddAddressActivity.this.addressId.equals(UserDao.getFPAddr())) {
                            EventBus.getDefault().post(new RecordAddressIdEvent(addressId));
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    public void initData() {
        setRightTxtSize(12);
        setRightTxt("保存", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // All four inputs and the default flag are read once, before any check runs.
                String name = et_getMan.getText().toString();
                String phone = et_getPhone.getText().toString();
                String diqu = et_getDiqu.getText().toString();
                String detile = et_getAddress.getText().toString();
                int isD = checkbox.isChecked() ? 1 : 0;
                // The checks stop at the first failure with a toast, in this order: name, phone,
                // phone length, region, detail.
                if (TextUtils.isEmpty(name)) {
                    MyToast.show("收货人不能为空");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    MyToast.show("手机号不能为空");
                    return;
                }
                // Only a minimum length of 11 is enforced, so a 10-character number is rejected
                // and a 12-character one goes on to the server.
                if (phone.length() < 11) {
                    MyToast.show("请输入有效的手机号！");
                    return;
                }
                // The region field is a TextView, filled only by the picker or from the edit-mode
                // entity.
                if (TextUtils.isEmpty(diqu)) {
                    MyToast.show("地区不能为空");
                    return;
                }
                if (TextUtils.isEmpty(detile)) {
                    MyToast.show("详细地址不能为空");
                    return;
                }

                // The mode fixed at launch decides whether Save creates a new address or updates
                // the existing one.
                if (isEddr()) {
                    editAddr(addressId, name, phone, diqu, detile, isD);
                } else {
                    addAddr(name, phone, diqu, detile, isD);
                }
            }
        });

        et_getDiqu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hidenKeyBoard();
                // showCityDialog creates and assigns areaOptions, so it must run before
                // showAtLocation on the next line.
                showCityDialog();
                areaOptions.showAtLocation(et_getDiqu, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    public void initListeners() {
        // Delete taps go to this activity's onClick, which dispatches on the view id.
        this.linearDelete.setOnClickListener(this);
    }

    public void initView() {
        intent = getIntent();
        flags = intent.getFlags();

        tnTitle1 = (TextView) this.findViewById(R.id.tn_title1);
        tnTitle2 = (TextView) this.findViewById(R.id.tn_title2);
        tnTitle3 = (TextView) this.findViewById(R.id.tn_title3);
        tnTitle4 = (TextView) this.findViewById(R.id.tn_title4);
        tnTitle5 = (TextView) this.findViewById(R.id.tn_title5);

        tnTitle1.setTypeface(face);
        tnTitle2.setTypeface(face);
        tnTitle3.setTypeface(face);
        tnTitle4.setTypeface(face);
        tnTitle5.setTypeface(faceBlack);

        checkbox = (CheckBox) this.findViewById(R.id.checkbox);
        linearDelete = (LinearLayout) this.findViewById(R.id.linear_delete);
        viewZhanHei = this.findViewById(R.id.view_zhan_hei);
        viewZhanLine = this.findViewById(R.id.view_zhan_line);
        tvDeleteaddr = (TextView) this.findViewById(R.id.tv_deleteaddr);
        tvDeleteaddr.setTypeface(faceBlack);

        et_getMan = (EditText) this.findViewById(R.id.et_getMan);
        et_getMan.setTypeface(face);
        et_getPhone = (EditText) this.findViewById(R.id.et_getPhone);
        et_getPhone.setTypeface(face);
        et_getDiqu = (TextView) this.findViewById(R.id.et_getDiqu);
        et_getDiqu.setTypeface(face);
        et_getAddress = (EditText) this.findViewById(R.id.et_getAddress);
        et_getAddress.setTypeface(face);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (isEddr()) {
            setTopTxt("编辑地址");
            // Edit mode expects a Serializable AddressEntity under the key ENTITY; an isDefault
            // value of 1 checks the default box.
            entity = (AddressEntity) intent.getSerializableExtra("ENTITY");
            addressId = entity.addressId;
            et_getMan.setText(entity.consigneeName);
            et_getPhone.setText(entity.mobile);
            et_getDiqu.setText(entity.consigneeArea);
            et_getAddress.setText(entity.consigneeAddress);
            checkbox.setChecked(1 == entity.isDefault);
        } else {
            setTopTxt("新增地址");
            // In add mode there is nothing to delete, so the delete row and its two separator
            // views are hidden.
            linearDelete.setVisibility(View.GONE);
            viewZhanHei.setVisibility(View.GONE);
            viewZhanLine.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The delete row is the only view registered here, so linear_delete is the only case.
        switch (v.getId()) {
            case R.id.linear_delete:
                deleAddr(addressId);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        // The typefaces must be assigned before initView runs, because initView applies them to
        // the text views.
        face = AppConfig.FACE_FANGZHENG;
        faceBlack = AppConfig.FACE_FANG_BLACK;
        initView();
        initData();
        initListeners();
    }

    public void showCityDialog() {
        // Reloads every province from AreaDao on each call and casts the list to ArrayList to pass
        // it to setPicker.
        provinceBeanList = AreaDao.getAllProvince(this);
        areaOptions = new OptionsPopupWindow(this);
        areaOptions.setPicker((ArrayList) provinceBeanList, true, false, true);
        // Only the third picker column gets a label.
        areaOptions.setLabels("", "", "区");
        areaOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

            }

            @Override
            public void onOptionsSelect(String options1, String options2,
                                        String options3) {
                // Stores the first two selected names joined by a comma, so choosing A and then B
                // gives "A,B"; the third name is dropped, and this text is what Save sends as
                // consigneeArea.
                et_getDiqu.setText(options1 + "," + options2);
            }
        });
    }

}
