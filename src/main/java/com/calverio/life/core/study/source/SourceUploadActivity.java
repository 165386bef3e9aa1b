package com.calverio.life.core.study.source;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.bean.Msg;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.photocroperlib.CropHelper;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyEditTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnLeftPosCallback;
import zhy.com.highlight.position.OnRightPosCallback;
import zhy.com.highlight.shape.CircleLightShape;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class SourceUploadActivity extends BaseTitleActivity {

    /**
     * Request code for the picture picker; onActivityResult acts only on results carrying this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_PICTURE = 0x00C9;

    /**
     * Form values sent by submitSource; checkInput overwrites them from the views and radio tags
     * before each submit, so they are stale until it returns true.
     */
    private String title = "", word = "", copyright = "", category = "", integral = "";

    @BindView(R.id.xieyi_tv)
    TextView xieyiTv;
    @BindView(R.id.source_image_rl)
    RelativeLayout source_image_rl;

    @BindView(R.id.upload_iv)
    ImageView uploadIv;
    @BindView(R.id.source_iv)
    ImageView sourceIv;
    @BindView(R.id.et_title)
    MyEditTextView etTitle;
    @BindView(R.id.et_word)
    MyEditTextView etWord;
    @BindView(R.id.et_copyright)
    MyEditTextView etCopyright;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.rg_price)
    RadioGroup rgPrice;
    @BindView(R.id.load_pb)
    ProgressBar loadPb;
    @BindView(R.id.price5_rb)
    RadioButton price5Rb;
    @BindView(R.id.price6_rb)
    RadioButton price6Rb;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    /**
     * Recreated on every tap of the upload button, just before the permission request.
     */
    private RxPermissions rxPermission;

    /**
     * Categories from the server; null until getCategory succeeds with a non-empty list, and
     * addTypeView reads it by index to build the radio buttons.
     */
    List<MainCategory> categories;

    /**
     * Launches the picker built by CropHelper; the result comes back in onActivityResult under
     * REQUEST_PICTURE.
     */
    private void changeHeader() {
        startActivityForResult(CropHelper.buildPickPictureIntent(), REQUEST_PICTURE);
    }

    private boolean checkInput() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById then returns
        // null. For a category the id is the list index set in setRadioBtnAttribute, so with three
        // categories, picking the second yields id 1 and that button.
        RadioButton rb = findViewById(rgType.getCheckedRadioButtonId());
        RadioButton rbPrice = findViewById(rgPrice.getCheckedRadioButtonId());
        title = etTitle.getText().toString();
        word = etWord.getText().toString();
        copyright = etCopyright.getText().toString();
        // An empty path means no image was picked, or the picked one was removed via del_image.
        if (StringUtils.isEmpty(idCard_file_path)) {
            MyToast.show(this, "请添加一张您要上传的素材图片");
            return false;
        }
        if (StringUtils.isEmpty(title)) {
            MyToast.show(this, "请输入标题");
            etTitle.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(word)) {
            MyToast.show(this, "请输入图片关键词");
            etWord.requestFocus();
            return false;
        }
        if (rb == null) {
            MyToast.show(this, "请选择上传图片的分类");
            return false;
        } else {
            // The tag holds the server's category id, set in setRadioBtnAttribute, not the button
            // text.
            category = rb.getTag().toString();
            Logger.e(rb.getTag().toString());
        }
        if (StringUtils.isEmpty(copyright)) {
            MyToast.show(this, "请输入版权来源");
            etCopyright.requestFocus();
            return false;
        }
        if (rbPrice == null) {
            MyToast.show(this, "选择下载您图片所需的学分");
            return false;
        } else {
            // Price tags are not set in this class; the value is whatever tag each price button
            // carries from the layout.
            integral = rbPrice.getTag().toString();
            Logger.e(rbPrice.getTag().toString());
        }
        return true;
    }

    /**
     * Fetches categories asynchronously. Only a non-empty list hides the progress bar and reveals
     * the radio group. On failure, an empty list or a thrown exception, the spinner stays and no
     * category buttons are added.
     */
    private void getCategory() {
        HtxqApiFactory.getApi().getSourceCategory().enqueue(new CallBackAsCode<ApiResponse<List<MainCategory>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<MainCategory>>> listResponse) {
                try {
                    List<MainCategory> list = listResponse.body().getData();
                    if (list != null && list.size() > 0) {
                        loadPb.setVisibility(View.GONE);
                        rgType.setVisibility(View.VISIBLE);
                        categories = list;
                        addTypeView(rgType);
                    }
                } catch (Exception e) {
                    // A missing body or missing data throws here and is only logged.
                    Logger.e(Log.getStackTraceString(e));
                }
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
     * Styles one generated category button: custom background, a text colour selector, no radio
     * circle, 12sp text and 10dp/4dp padding. It uses the list index as the view id and the
     * category id as the tag, which checkInput reads back.
     */
    private void setRadioBtnAttribute(RadioButton rb, MainCategory mainCategory, int i) {
        if (rb == null) return;
        rb.setBackgroundResource(R.drawable.source_radio);
        rb.setTextColor(getResources().getColorStateList(R.color.pj_color_selector));
        rb.setButtonDrawable(null);
        rb.setTextSize(COMPLEX_UNIT_SP, 12);
        rb.setId(i);
        rb.setTag(mainCategory.getId());
        rb.setText(mainCategory.getTitle());
        rb.setPadding(SScreen.getInstance().dpToPx(10), SScreen.getInstance().dpToPx(4), SScreen.getInstance().dpToPx(10), SScreen.getInstance().dpToPx(4));
        rb.setGravity(Gravity.CENTER);
    }

    /**
     * Sends the values last stored by checkInput, with the single picked image path wrapped in a
     * list. A wait dialog covers the request from onStart to onFinish. On success the server's
     * message text is shown in a long toast before the screen closes.
     */
    private void submitSource() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(idCard_file_path);
        MainPageTask.submitSourceImage(title, word, copyright, category, integral, paths, new ApiCallBack2<Msg>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<Msg> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在提交");
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                MyToast.showLong(getApplicationContext(), StringUtils.getString(msg.getText()));
                finish();
            }
        });

    }


    /**
     * Adds one button per entry of categories, in list order, each with 6dp side margins and an
     * 11dp top margin. It relies on categories being non-null, which getCategory ensures before
     * calling it.
     */
    void addTypeView(RadioGroup radioGroup) {
        for (int i = 0; i < categories.size(); i++) {
            RadioButton rb = new RadioButton(this);
            setRadioBtnAttribute(rb, categories.get(i), i);
            RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(SScreen.getInstance().dpToPx(6), SScreen.getInstance().dpToPx(11), SScreen.getInstance().dpToPx(6), 0);
            radioGroup.addView(rb, p);
        }
    }

    /**
     * Configures the title bar, wires the publish button to checkInput and then submitSource, and
     * starts loading categories.
     */
    public void initView() {
        setTopTxt("素材分享");
        setRightTextVisible();
        setBackImg(R.drawable.source_close);
        setRight_black_btn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInput()) {
                    submitSource();
                }
            }
        });
        SpannableString spannableString = new SpannableString("《原创素材用户协议》");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The agreement text has ten characters, including the two book-title marks. The span from
        // 1 to 9, with the end exclusive, underlines the eight characters between the marks.
        spannableString.setSpan(underlineSpan, 1, 9, 0);
        xieyiTv.setText(spannableString);
        getCategory();
    }

    /**
     * picked picture
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. A null intent, or a path that
        // resolves to no existing file, produces the same retry toast.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICTURE) {
            if (data != null) {
                Uri uri = data.getData();
                // The content Uri is resolved to a filesystem path so the upload can send it as a
                // file path.
                File file = new File(CropHelper.getRealFilePath(this, uri));
                if (!file.exists()) {
                    Toast.makeText(this, "图片未找到，请重新选择", Toast.LENGTH_SHORT).show();
                } else {
                    Logger.e(file.getAbsolutePath());
                    onPhotoCropped(file);
                }
            } else {
                Toast.makeText(this, "图片未找到，请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_source);
        ButterKnife.bind(this);
        // The guide is shown only while the stored flag is 0. The flag is set to 1 right away, so
        // later launches skip the guide even if it was not finished.
        if (UserDao.getSourceUploadFirstGuide() == 0) {
            showGuideView();
            UserDao.setSourceUploadFirstGuide(1);
        }
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Absolute path of the picked image, or empty when none is picked; checkInput requires it and
     * submitSource uploads it.
     */
    public String idCard_file_path = "";

    /**
     * shows the picked picture and keeps its path
     *
     * @param output picked picture file
     */
    public void onPhotoCropped(File output) {
        // The preview replaces the upload button; the del_image branch in onViewClicked reverses
        // these three steps.
        LoadImageViewUtils.LoadImageViewAsLocal(this, output, R.drawable.transparent_bg, sourceIv, 5);
        source_image_rl.setVisibility(View.VISIBLE);
        uploadIv.setVisibility(View.GONE);
        idCard_file_path = output.getAbsolutePath();

    }


    /**
     * One handler for four bound views; the binding class routes their clicks here.
     */
    @OnClick({R.id.xieyi_tv, R.id.upload_iv, R.id.source_iv, R.id.del_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.xieyi_tv:
                WebViewActivity.start(this, "原创素材用户协议", "http://www.app-host.example/h5/institute/html/material_statement.html");
                break;
            case R.id.upload_iv:
                rxPermission = new RxPermissions(this);
                // RxPermissions emits a single true only when both storage and camera are granted.
                // If either is denied, the prompt is shown and the picker does not open.
                rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            changeHeader();
                        } else {
                            //拒绝授权
                            MyToast.show("请打开相机与存储权限");
                        }
                    }
                });
                break;
            case R.id.source_iv:
                break;
            case R.id.del_image:
                // 删除图片，显示上传按钮
                source_image_rl.setVisibility(View.GONE);
                uploadIv.setVisibility(View.VISIBLE);
                idCard_file_path = "";
                break;
        }
    }


    // 新手引导
    private HighLight mHighLight;

    /**
     * Builds a highlight overlay with four tips: the upload button, the keyword row twice (to its
     * right and below it) and the price row. The layout callback calls show on mHighLight, which
     * is assigned at the end of this method, so the callback depends on running after that
     * assignment. Tapping removes the overlay, both through autoRemove and through the click
     * callback.
     */
    public void showGuideView() {
        HighLight highLight = new HighLight(this);
        //可以设置背景色
        highLight.maskColor(getResources().getColor(R.color.shadow));
        //可以设置为点击消失
        highLight.autoRemove(true);
        highLight.setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
            @Override
            public void onLayouted() {
                highLight.addHighLight(uploadIv, R.layout.guide_image1,
                        new OnLeftPosCallback(getResources().getDimensionPixelOffset(R.dimen.base_34px)),
                        new CircleLightShape(-1, -1, 0));
                highLight.addHighLight(R.id.ll_word, R.layout.guide_image2,
                        new OnRightPosCallback(getResources().getDimensionPixelOffset(R.dimen.base_20px)),
                        new CircleLightShape(-20, 0f, 0));
                highLight.addHighLight(R.id.ll_word, R.layout.guide_image_ikonw,
                        new OnBottomPosCallback(getResources().getDimensionPixelOffset(R.dimen.base_36px)),
                        new CircleLightShape(-20, 0f, 0));
                highLight.addHighLight(R.id.ll_price, R.layout.guide_image3,
                        new OnRightPosCallback(getResources().getDimensionPixelOffset(R.dimen.base_20px)),
                        new CircleLightShape(-20, 0f, 0));
                mHighLight.show();
            }
        });
        highLight.setClickCallback(new HighLightInterface.OnClickCallback() {
            @Override
            public void onClick() {
                if (mHighLight != null)
                    mHighLight.remove();
            }
        });

        mHighLight = highLight;
    }
}
