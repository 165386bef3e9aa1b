/*
 * Collects a real name and an ID number typed twice, plus an optional ID-card photo, and submits
 * the name and number to the server. Text watchers copy each field's trimmed text into trueName,
 * idCard and idCardAgain, and show that field's clear icon only while the text is non-blank.
 * checkInput reads only those copies, so validation depends on initListeners having attached the
 * watchers. Tapping the upload image asks for storage and camera permissions, then shows an action
 * sheet whose choice starts a camera capture into idCard_file_temp or a gallery pick;
 * onActivityResult sends both results to onPhotoCropped. A successful submit sets the
 * require-credit-verified flag to false and replaces this screen with the success screen.
 */
package com.calverio.life.core.mine.set;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.photocroperlib.CropHelper;
import com.calverio.life.photocroperlib.CropParams;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.view.MyEditTextView;
import com.calverio.life.view.MyFzlthTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

import retrofit2.Response;

public class RealNameActivity extends BaseTitleActivity implements ActionSheet.ActionSheetListener {

    /**
     * Request codes that onActivityResult switches on: REQUEST_CAMERA for a capture written to
     * idCard_file_temp, REQUEST_PICTURE for a gallery pick returned as a Uri in the result data.
     */
    public static final int REQUEST_CAMERA = 200;
    public static final int REQUEST_PICTURE = 201;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 0;
    @BindView(R.id.et_truename)
    MyEditTextView etTruename;
    @BindView(R.id.del_truename)
    ImageView delTruename;
    @BindView(R.id.et_idcard)
    MyEditTextView etIdcard;
    @BindView(R.id.del_idcard)
    ImageView delIdcard;
    @BindView(R.id.et_idcard_again)
    MyEditTextView etIdcardAgain;
    @BindView(R.id.del_idcard_again)
    ImageView delIdcardAgain;
    @BindView(R.id.upload_idcard_iv)
    ImageView uploadIdcardIv;
    @BindView(R.id.idcard_iv)
    ImageView idcardIv;
    @BindView(R.id.del_idcard_image)
    ImageView delIdcardImage;
    @BindView(R.id.rl_idcard)
    RelativeLayout rlIdcard;
    @BindView(R.id.rb_agree_xy)
    CheckBox rbAgreeXy;
    @BindView(R.id.xieyi_tv)
    TextView xieyiTv;
    @BindView(R.id.idcard_rl)
    RelativeLayout idcardRl;
    @BindView(R.id.submit_tv)
    MyFzlthTextView subBtnTv;

    /**
     * Kept so the RxPermissions request and its callback's toast can use the activity without
     * relying on the anonymous Consumer's own this.
     */
    private Activity context;

    /**
     * All three start empty, so checkInput rejects the form until the watchers have copied typed
     * text into them.
     */
    private String trueName = "";
    private String idCard = "";
    private String idCardAgain = "";
    /**
     * Must be declared before idCard_file_temp, because field initializers run top to bottom and
     * that file is built from mCropParams.uri.
     */
    private CropParams mCropParams = new CropParams();

    /**
     * Target file for the camera capture (the crop cache file of mCropParams) and the file
     * delTempImage removes. idCard_file_path holds the chosen image path, or "" when there is none.
     */
    public File idCard_file_temp = new File(mCropParams.uri.getPath());
    public String idCard_file_path = "";

    /**
     * 选择拍照或从相册选择的对话框
     */
    private void changeHeader() {
        // Buttons are reported to onOtherButtonClick as index 0 for the camera and 1 for the
        // album; cancelling only reaches onDismiss, which does nothing.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and, for the
     * three text fields, moves focus to the offending field. For example, a filled name and
     * matching ID numbers with the box unticked fail only at the agreement step. No check involves
     * idCard_file_path.
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(trueName)) {
            MyToast.show(this, "请输入您的真实姓名");
            etTruename.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(idCard)) {
            MyToast.show(this, "请输入您的身份证号");
            etIdcard.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(idCardAgain)) {
            MyToast.show(this, "请确认您的身份证号");
            etIdcardAgain.requestFocus();
            return false;
        }
        // The comparison is exact and case-sensitive, so two numbers that differ only in a final X
        // versus x count as different; surrounding spaces were already removed by the watcher.
        if (!idCard.equals(idCardAgain)) {
            MyToast.show(this, "两次输入身份证号不一致");
            etIdcardAgain.requestFocus();
            return false;
        }
        if (!rbAgreeXy.isChecked()) {
            MyToast.show(this, "请阅读并同意以上协议");
            return false;
        }
        return true;
    }

    @NonNull
    private TextWatcher getWatcher(final int type) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input become "", which hides the clear icon and
                // makes checkInput treat the field as empty.
                String tempStr = s.toString().trim();
                switch (type) {
                    case 0:
                        if (StringUtils.isNotBlank(tempStr)) {
                            delTruename.setVisibility(View.VISIBLE);
                        } else {
                            delTruename.setVisibility(View.GONE);
                        }
                        trueName = tempStr;

                        break;
                    case 1:
                        if (StringUtils.isNotBlank(tempStr)) {
                            delIdcard.setVisibility(View.VISIBLE);
                        } else {
                            delIdcard.setVisibility(View.GONE);
                        }
                        idCard = tempStr;
                        break;
                    case 2:
                        if (StringUtils.isNotBlank(tempStr)) {
                            delIdcardAgain.setVisibility(View.VISIBLE);
                        } else {
                            delIdcardAgain.setVisibility(View.GONE);
                        }
                        idCardAgain = tempStr;
                        break;
                }
            }
        };
    }

    private void submitRealName() {


        // The call is asynchronous and sends only the name and ID number. The chosen photo path is
        // not part of the request.
        HtxqApiFactory.getApi().submitRealName(trueName, idCard).enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onSuc(Response<ApiResponse> response) {
                // finish() after starting the success screen means the back button cannot return
                // to this filled-in form.
                UserDao.setRequireCreditVerified(false);
                Intent intent = new Intent(RealNameActivity.this, RealNameSucceedActivity.class);
                startActivity(intent);
                finish();
            }

            // Neither failure nor completion changes anything here, so the form keeps its contents
            // after a failed submit.
            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 删除临时图片文件
     */

    public void delTempImage() {
        // Deletes only an existing regular file. The toast appears only when the delete succeeds;
        // a missing file or a failed delete stays silent.
        if (idCard_file_temp.exists() && idCard_file_temp.isFile()) {
            if (idCard_file_temp.delete())
                MyToast.show(this, "删除成功");
        }
    }

    /**
     * Each field gets its own watcher with a fixed index, and that index decides which cached
     * string and clear icon the watcher updates.
     */
    public void initListeners() {
        etTruename.addTextChangedListener(getWatcher(0));
        etIdcard.addTextChangedListener(getWatcher(1));
        etIdcardAgain.addTextChangedListener(getWatcher(2));
    }

    /**
     * Sets the title, binds the views, and puts focus on the name field, which checkInput also
     * validates first.
     */
    public void initView() {
        setTopTxt("实名认证");
        ButterKnife.bind(this);
        etTruename.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled camera or picker, is ignored, so the current
        // preview and path stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera writes to the EXTRA_OUTPUT target rather than returning data, so the
                // file's existence is the only sign that the capture produced an image.
                case REQUEST_CAMERA:
                    if (idCard_file_temp.exists())
                        onPhotoCropped(idCard_file_temp);
                    else
                        Toast.makeText(this, "图片未找到，请重新选择", Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_PICTURE:
                    if (data != null) {
                        Uri uri = data.getData();
                        // The gallery Uri is turned into a file path, and the image is used only
                        // if that path names an existing local file.
                        String cropImagePath = CropHelper.getRealFilePath(this, uri);
                        File file = new File(cropImagePath);
                        if (file.exists()) {
                            Logger.e(file.getAbsolutePath());
                            onPhotoCropped(file);
                        } else
                            Toast.makeText(this, "图片未找到，请重新选择", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, "图片未找到，请重新选择", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        // Binding must come before initView and initListeners, because both use the bound fields.
        ButterKnife.bind(this);

        context = this;
        initView();

        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0://拍照
                Uri uri = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.fromFile(idCard_file_temp)
                        : FileProvider.getUriForFile(this, "com.calverio.life.fileProvider", idCard_file_temp);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_CAMERA);
                break;
            case 1://从相册中选择
                startActivityForResult(CropHelper.buildPickPictureIntent(), REQUEST_PICTURE);
                break;
        }
    }

    /**
     * Shows the image in idcardIv, swaps the upload placeholder for the preview container, and
     * records the absolute path; del_idcard_image reverses all three.
     */
    public void onPhotoCropped(File uri) {

        LoadImageViewUtils.LoadImageViewAsLocal(this, uri, R.drawable.transparent_bg, idcardIv, 5);
        idcardRl.setVisibility(View.VISIBLE);
        uploadIdcardIv.setVisibility(View.GONE);
        this.idCard_file_path = uri.getAbsolutePath();
    }

    /**
     * A single handler serves every bound click, and view.getId() selects the action.
     */
    @OnClick({R.id.del_idcard, R.id.del_idcard_again, R.id.upload_idcard_iv, R.id.idcard_iv, R.id.del_idcard_image, R.id.xieyi_tv, R.id.submit_tv, R.id.del_truename})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.del_idcard:
                etIdcard.setText("");
                etIdcard.requestFocus();
                break;
            case R.id.del_truename:
                etTruename.setText("");
                etTruename.requestFocus();
                break;
            case R.id.del_idcard_again:
                etIdcardAgain.setText("");
                etIdcardAgain.requestFocus();
                break;
            case R.id.upload_idcard_iv: {

                // The permission request completes asynchronously. RxPermissions emits true only
                // when both permissions are granted, and only then does the photo-source sheet
                // open.
                RxPermissions rxPermissions = new RxPermissions(context);
                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    // 已经获取权限
                                    changeHeader();
                                } else {
                                    MyToast.show(context, "请打开相机与存储权限");
                                }
                            }
                        });
                break;
            }
            // Hides the preview, restores the upload placeholder, clears the recorded path, and
            // deletes idCard_file_temp, which is the camera target even when the last image came
            // from the gallery.
            case R.id.del_idcard_image:
                idcardRl.setVisibility(View.GONE);
                uploadIdcardIv.setVisibility(View.VISIBLE);
                this.idCard_file_path = "";
                delTempImage();
                break;
            case R.id.xieyi_tv:
                WebViewActivity.start(this, "实名制认证信用使用规则", "http://static.docs.example/License/certification.html");
                break;
            case R.id.submit_tv:
                // The network request is sent only after every checkInput rule passes.
                if (checkInput()) {
                    submitRealName();
                }
                break;
        }
    }

}
