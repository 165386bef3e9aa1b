/*
 * Screen where the logged-in user edits profile fields and replaces the avatar. onCreate builds
 * the views, fills them from the cached UserModel held by UserDao, then wires pickers for
 * birthday, sex and city. The title's right button posts every field through saveEditData, and on
 * success writes the same values back into the cached model and closes the screen. Changing the
 * avatar runs a permission request, then an ActionSheet choosing camera or gallery, then
 * CropHelper through onActivityResult, and ends in onPhotoCropped, which uploads the image as
 * Base64 form fields and reloads user info to refresh the avatar. One loading dialog covers each
 * upload or save request.
 */
package com.calverio.life.core.mine.set;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.city.AreaDao;
import com.calverio.life.ui.city.ProvinceBean;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.network.HtxqApi;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.network.init.RetrofitClient2;
import com.calverio.life.photocroperlib.CropHandler;
import com.calverio.life.photocroperlib.CropHelper;
import com.calverio.life.photocroperlib.CropParams;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.calverio.life.ui.fragment.ActionSheet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zennovio.OptionsPopupWindow;
import com.zennovio.OrderTimePopupWindow;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import retrofit2.Response;

/*
 * 个人设置页面
 * */
public class PersonInfoActivity extends BaseTitleActivity implements CropHandler, ActionSheet.ActionSheetListener, View.OnClickListener {

    /**
     * Shared with CropHelper through getCropParams; initView sets it to a 1 aspect and 300 by 300
     * output, its uri is the camera capture target, and onDestroy clears the cached file at that
     * uri.
     */
    private CropParams mCropParams = new CropParams();

    /**
     * Created in initListeners, so the birthday click handler depends on initListeners having run.
     */
    OrderTimePopupWindow pwTime;

    private ScrollView scrollview;

    TextView tvHeader;
    EditText etNackName;
    TextView tvSex;
    TextView tvBirthday;
    TextView tvAddress;
    EditText etJianJie;
    /**
     * Declared as EditText; bound to R.id.tv_zhiye in initView and sent as the occupation field.
     */
    EditText tv_zhiye;
    ImageView ivHeader;

    /**
     * Set in initView; used by hidenKeyBoard and by the scroll view touch listener.
     */
    InputMethodManager imm;

    /**
     * 选择城市
     */
    private List<ProvinceBean> provinceBeanList;

    /**
     * Created in initView; shown before each upload or save, and every callback of those requests
     * dismisses it, so whichever callback runs closes it.
     */
    Dialog dialog;

    /**
     * Rebuilt on every showCityDailog call, which reloads the province list each time.
     */
    OptionsPopupWindow areaOptions;
    OptionsPopupWindow sexOptions;
    private DisplayImageOptions options;
    /**
     * Handed to setBackCode only when the FLAG extra is "true".
     */
    private static final int REG_SUCCESS = 0x65;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 0;
    /**
     * Filled with two entries in initListeners; the sex picker's first index reads from it, so 0
     * gives the first label and 1 the second.
     */
    private ArrayList<String> sexOptionsItems = new ArrayList<>();
    /**
     * Overwritten in initView by the FLAG extra, which can be null when absent; the "true".equals
     * check there handles that.
     */
    private String flag = "false";

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    /**
     * 返回当前 Activity
     */
    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Takes a file path to an
     * image and converts
     * the image to a byte array
     *
     * @return A byte array of the image
     */
    public static byte[] FileToByteArray(String filePath) {
        // Reads the whole file in 1024-byte chunks; on any IOException, including a missing file,
        // it returns null, so callers must check for null as onPhotoCropped does.
        byte[] byteArray = null;
        try {

            BufferedInputStream inputStream = new BufferedInputStream(
                    new FileInputStream(filePath));
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            // read returns -1 at end of stream, and only len bytes are written because the last
            // chunk may be partial: a 2500-byte file gives 1024, 1024, then 452.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            inputStream.close();
            byteArray = byteBuffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to CropHelper with this activity as the CropHandler whose callbacks
        // receive the crop outcome.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_header_img:     //更换头像
                // RxPermissions emits one Boolean for the combined request, true only when both
                // storage and camera are granted.
                com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {   //开启成功
                                    changeHeader();
                                } else {
                                    MyToast.show("请打开相机与存储权限");
                                }
                            }
                        });
                break;
        }
    }

    //更新图片
    private void changeHeader() {
        // Button titles are given in order, so index 0 in onOtherButtonClick is the camera and
        // index 1 the gallery.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        initView();
        initData();
        initListeners();
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {
        Toast.makeText(this, "剪切失败:" + message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Deletes the cached crop file at the shared uri before the activity goes away.
        if (getCropParams() != null) {
            CropHelper.clearCachedCropFile(getCropParams().uri);
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                // The camera writes to mCropParams.uri, the same uri onDestroy later clears.
                Intent intentFromCapture = CropHelper.buildCaptureIntent(mCropParams.uri);
                startActivityForResult(intentFromCapture, CropHelper.REQUEST_CAMERA);
                break;
            case 1:
                Intent intentFromGallery = CropHelper.buildPickPictureIntent();
                startActivityForResult(intentFromGallery, CropHelper.REQUEST_PICK);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page name matches the one started in onResume so the analytics start and end pair up.
        MobclickAgent.onPageEnd("个人中心");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // The uri path is used directly as a file path for reading and for the file type.
        String path = uri.getPath();
        Map<String, String> param = new HashMap<>();
        param.put("action", "changeHeadImg");
        param.put("userId", UserDao.getUserId());
        // Null when the file can't be read; the base64 field is then left out while the other
        // fields are still sent.
        byte[] FileName = FileToByteArray(path);
        param.put("token", UserDao.getUserToken());
        if (FileName != null) {
            // With Base64.DEFAULT the encoded text carries line breaks every 76
            // characters and a trailing newline.
            String baseData = new String(Base64.encode(FileName, 0, FileName.length, Base64.DEFAULT));
            param.put("base64", baseData);
        }
        // Text after the last dot, e.g. "/x/crop.jpg" gives "jpg"; with no dot lastIndexOf returns
        // -1, so substring(0) yields the whole path.
        param.put("fileType", path.substring(path.lastIndexOf(".") + 1));
        // Fields go as a form-encoded body built from the map entries.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        dialog.show();
        RetrofitClient2.INSTANCE.getRetrofit().create(HtxqApi.class)
                .updateUserHead(builder.build())
                .enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onFail(String code, String msg) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("上传成功");
                        // Reloads from the server so the cached user and ivHeader pick up the new
                        // avatar URL.
                        getUserInfo();
                        dialog.dismiss();
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人中心");
        MobclickAgent.onResume(this);
    }

    //格式化日期
    public static String getTime(Date date) {
        // A new formatter per call; output is zero-padded year-month-day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void hidenKeyBoard() {
        // Both checks avoid a null dereference when no view has focus or it is detached.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //获取用户信息并刷新头像
    private void getUserInfo() {
        // Without a logged-in user id there is nothing to fetch.
        if (StringUtils.isEmpty(UserDao.getUserId())) {
            return;
        }
        HtxqApiFactory.getApi().getUserInfo(UserDao.getUserId()).enqueue(new CallBackAsCode<ApiResponse<UserModel>>() {
            @Override
            public void onSuc(Response<ApiResponse<UserModel>> response) {
                UserModel userBean = response.body().getData();
                if (userBean != null) {
                    UserDao.setLoginUserInfo(userBean);
                    //头像
                    if (StringUtils.isNotBlank(userBean.getHeadImg())) {
                        // Only replaces the image when the URL is non-blank; otherwise the current
                        // image stays.
                        LoadImageViewUtils.LoadCircleImageView(PersonInfoActivity.this,
                                userBean.getHeadImg(), R.drawable.personal_default_head, ivHeader);
                    }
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


    //保存个人信息
    private void saveEditData() {
        // Every field is sent as the text currently shown, so sex goes as its label, not as an
        // index.
        Map<String, String> param = new HashMap<>();
        param.put("action", "editInfo");
        param.put("userId", UserDao.getUserId());
        param.put("userName", etNackName.getText().toString());
        param.put("sex", tvSex.getText().toString());
        param.put("birthday", tvBirthday.getText().toString());
        param.put("city", tvAddress.getText().toString());
        param.put("occupation", tv_zhiye.getText().toString());
        param.put("content", etJianJie.getText().toString());
        dialog.show();
        RetrofitClient2.INSTANCE.getRetrofit().create(HtxqApi.class)
                .updateUserInfo(param)
                .enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onFail(String code, String msg) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show(StringUtils.getString(response.body().getMsg()));
                        // The cached model is updated from the same widget values instead of
                        // refetched, then finish closes the screen.
                        UserModel userModel = UserDao.getLoginUserInfo();
                        userModel.setUserName(etNackName.getText().toString());
                        userModel.setSex(tvSex.getText().toString());
                        userModel.setBirthday(tvBirthday.getText().toString());
                        userModel.setCity(tvAddress.getText().toString());
                        userModel.setContent(etJianJie.getText().toString());
                        userModel.setOccupation(tv_zhiye.getText().toString());
                        UserDao.setLoginUserInfo(userModel);
                        finish();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Toggles all editable fields together and switches the right title text between save and edit
     * labels.
     */
    private void setEnableEdit(boolean isEdit) {
        tvAddress.setEnabled(isEdit);
        tvBirthday.setEnabled(isEdit);
        tvSex.setEnabled(isEdit);
        etJianJie.setEnabled(isEdit);
        etNackName.setEnabled(isEdit);
        tv_zhiye.setEnabled(isEdit);
        if (isEdit) {
            setRightTxt("保存");
        } else {
            setRightTxt("编辑");
        }
    }

    public void initData() {
        UserModel userModel = UserDao.getLoginUserInfo();
        String city = userModel.getCity();   //加载显示城市信息
        // A city stored as the literal "null,null" is hidden; that is what showCityDailog writes
        // when province and city are both null, since it joins them with a comma.
        if (StringUtils.isNotBlank(city) && !"null,null".equalsIgnoreCase(city.trim())) {
            tvAddress.setText(city);
        } else {
            tvAddress.setText("");
        }
        //性别
        tvSex.setText(userModel.getSex());
        // Shows an empty field instead of a null occupation.
        if (userModel.getOccupation() != null) {
            tv_zhiye.setText(userModel.getOccupation());
        } else {
            tv_zhiye.setText("");
        }
        tvBirthday.setText(userModel.getBirthday());
        etNackName.setText(userModel.getUserName());
        etJianJie.setText(userModel.getContent());
        //头像加载
        if (StringUtils.isNotBlank(userModel.getHeadImg())) {
            LoadImageViewUtils.LoadCircleImageView(this,
                    userModel.getHeadImg(), R.drawable.personal_default_head, ivHeader);
        }
    }

    public void initListeners() {
        tvHeader.setOnClickListener(this);
        //生日选择
        pwTime = new OrderTimePopupWindow(this, OrderTimePopupWindow.Type.YEAR_MONTH_DAY);
        // Years run from 1920 to the current year.
        pwTime.setRange(1920, DateUtil.getYear(new Date()));

        pwTime.setOnTimeSelectListener(new OrderTimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tvBirthday.setText(getTime(date));
            }
        });

        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidenKeyBoard();
                // 时间选择器
                pwTime.showAtLocation(tvBirthday, Gravity.BOTTOM, 0, 0, new Date());
            }
        });

        //选择性别
        sexOptions = new OptionsPopupWindow(this);
        sexOptionsItems.add("男");
        sexOptionsItems.add("女");
        sexOptions.setPicker(sexOptionsItems);
        sexOptions.setLabels("性别", null, null);
        // Starts the picker on the first entry.
        sexOptions.setSelectOptions(0);
        sexOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = sexOptionsItems.get(options1);
                tvSex.setText(tx);
            }
        });
        tvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidenKeyBoard();
                sexOptions.showAtLocation(tvSex, Gravity.BOTTOM, 0, 0);
            }
        });

        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidenKeyBoard();
                // Must run before showAtLocation because it creates areaOptions, which is null
                // until the first call.
                showCityDailog();
                areaOptions.showAtLocation(tvAddress, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    public void initView() {
        setTopTxt("个人资料");

        // When FLAG is "true" the screen is opened after registration: it sets the back code and
        // calls regSuccess with the ID extra.
        flag = getIntent().getStringExtra("FLAG");
        if ("true".equals(flag)) {
            setBackCode(REG_SUCCESS);
            String id = getIntent().getStringExtra("ID");
            regSuccess(id);
        }

        etNackName = (EditText) findViewById(R.id.et_nickname);
        etJianJie = (EditText) findViewById(R.id.et_jianjie);
        etJianJie.addTextChangedListener(new MyTextWatcher());
        tvHeader = (TextView) findViewById(R.id.tv_change_header_img);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tv_zhiye = (EditText) findViewById(R.id.tv_zhiye);//职业
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        scrollview = (ScrollView) findViewById(R.id.scrollView);
        scrollview.setOnTouchListener(scollTouchListener);

        // Square crop at 300 by 300 pixels.
        mCropParams.setAspectX(1);
        mCropParams.setOutputX(300);
        mCropParams.setOutputY(300);
        setRightTxt("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEditData();
            }
        });

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The screen opens already editable.
        setEnableEdit(true);
        dialog = DialogUtil.createLoadingDialog(this, "");
        // The loading dialog has an empty message and ignores taps outside it, so requests can't
        // be hidden by a stray touch.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Posts a deleteInfoById action for the given id and the current user; every callback is
     * empty, so the outcome is ignored.
     */
    public void regSuccess(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "deleteInfoById");
        params.put("userId", UserDao.getUserId());
        params.put("id", id);
        HtxqApiFactory.getApi().deleHongBao(params).enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onSuc(Response<ApiResponse> response) {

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
     * @描述 显示城市选择器
     */
    public void showCityDailog() {
        /**
         * 所有省
         */
        provinceBeanList = AreaDao.getPersonInfoProvince(this);
        areaOptions = new OptionsPopupWindow(this);
        areaOptions.setPicker((ArrayList) provinceBeanList, true, false, true);
        // Labels only the third column.
        areaOptions.setLabels("", "", "区");
        areaOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String province, String city, String area) {
                // Only province and city are stored, joined by a comma, e.g. "A" and "B" give
                // "A,B"; the area is dropped, and the index-based overload below does nothing.
                tvAddress.setText(province + "," + city);
            }

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

            }
        });

    }

    //触摸滚动区域时隐藏键盘
    private ScrollView.OnTouchListener scollTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reacts only to the first touch of a gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //有焦点时隐藏键盘
                    if (getCurrentFocus() != null && getCurrentFocus()
                            .getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // Consumes the down event only when the keyboard was hidden, so that touch
                        // does not start a scroll; otherwise returning false lets the ScrollView
                        // handle it.
                        return true;
                    }
            }
            return false;
        }
    };


    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Length of the whole text after the change; above 50 a toast is shown on every
            // further change, but the text itself is not cut.
            int index = s.length();
            if (index > 50) {
                Toast.makeText(PersonInfoActivity.this, "达到最多字数", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
