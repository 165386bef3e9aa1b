/*
 * Shows the evaluation screen for one training class and submits the user's ratings, comment and
 * up to three photos. The class id arrives as the "trainClassId" intent extra. initView uses it to
 * request the evaluation record and builds the photo adapter, and fillData then fills the header
 * and reveals the submit bar. Photos come from the camera or a multi-photo chooser, reached
 * through a permission check and an action sheet, and land in the adapter through
 * onActivityResult. On submit, the five radio group choices and the text go to the server as a
 * plain form, or as multipart when photos exist.
 */
package com.calverio.life.core.myactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.ActInfoBannerImgBean;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.EvaluateScoreInfo;
import com.calverio.life.bean.MyActivityBean;
import com.calverio.life.core.activity.PhotoViewActivity;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.view.MyEditTextView;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyScrollView;
import com.calverio.life.view.MyTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 活动评价
 *
 */

public class ActivityAppraiseActivity extends BaseNoTitleActivity implements ActionSheet.ActionSheetListener {
    /**
     * Self reference, assigned in initView, passed as the Context to the adapter, action sheet,
     * toasts and photo viewer.
     */
    ActivityAppraiseActivity act;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tilte_txt)
    TextView tilteTxt;
    @BindView(R.id.top_txt)
    TextView topTxt;
    @BindView(R.id.top_rlayout)
    RelativeLayout topRlayout;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.name_txt)
    MyFzlthTextView nameTxt;
    @BindView(R.id.tv_time)
    MyFzlthTextView tvTime;
    @BindView(R.id.tv_addr)
    MyFzlthTextView tvAddr;
    @BindView(R.id.tv_zbf)
    MyFzlthTextView tvZbf;
    @BindView(R.id.tv_img_count)
    MyTextView tv_img_count;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    private Intent intent;

    private ArrayList<ActInfoBannerImgBean> mLBT;
    private Context context;

    @BindView(R.id.rg_1)
    RadioGroup rg1;
    @BindView(R.id.rg_2)
    RadioGroup rg2;
    @BindView(R.id.rg_3)
    RadioGroup rg3;
    @BindView(R.id.rg_4)
    RadioGroup rg4;
    @BindView(R.id.rg_5)
    RadioGroup rg5;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pj1)
    LinearLayout pj1;
    @BindView(R.id.pj2)
    LinearLayout pj2;
    @BindView(R.id.pj3)
    LinearLayout pj3;
    @BindView(R.id.pj4)
    LinearLayout pj4;
    @BindView(R.id.pj5)
    LinearLayout pj5;
    @BindView(R.id.pj6)
    LinearLayout pj6;

    @BindView(R.id.text_et)
    MyEditTextView textEt;
    @BindView(R.id.sub_rl)
    RelativeLayout subRl;
    @BindView(R.id.sub_tv)
    MyFzlthTextView subTv;


    private Dialog dialog;
    private AppraisePicAdapter adapter;
    /**
     * Last record received from the server. onViewClicked reads its evaluated flag to decide
     * whether submitting is allowed.
     */
    private EvaluateScoreInfo evaluateScoreInfo;
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_PICK_CAMAPTER = 2;

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 0;
    /**
     * Maximum number of photos the chooser may return. showPictureActionSheet sets it and
     * insertDummyContact sends it as an extra.
     */
    private int photolimit = 0;

    /**
     * Absolute path the camera was told to write to. onActivityResult reads it back because the
     * capture intent returns no path of its own.
     */
    private String theLargeImagePath;
    private static final int CANCLE_PUBLISH_ACTIVITY = 200;

    private String trainClassId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // Read before the layout is set so that the id is available when initView starts the
        // fetch. fillData later replaces it with the id the server returns.
        trainClassId = i.getStringExtra("trainClassId");

        setContentView(R.layout.layout_activity_appraise_info);
        ButterKnife.bind(this);
        this.context = this;
        //初始化加载进度条
        dialog = DialogUtil.createLoadingDialog(this, "");
        // The loading dialog is only shown during the multipart submit. Outside touches must not
        // dismiss it while the upload runs.
        dialog.setCanceledOnTouchOutside(false);


    }

    /**
     * 填充数据
     *
     * @param evaluateScoreInfo
     */
    private void  fillData(EvaluateScoreInfo evaluateScoreInfo) {
        // The record is kept for the submit click, which checks whether it was already evaluated.
        this.evaluateScoreInfo = evaluateScoreInfo;
        trainClassId = evaluateScoreInfo.getId();
        tilteTxt.setText(StringUtils.getString(evaluateScoreInfo.getTitle()));
        nameTxt.setText("讲师：" + StringUtils.getString(evaluateScoreInfo.getTeacher()));
        int sw = SScreen.getInstance().widthPx;
        // Banner is kept at 4:3 using integer math, e.g. a width of 1080 gives 1080 / 4 * 3 = 810
        // px. Dividing first drops any remainder, so 1083 also gives 810.
        int ivHeigh = sw / 4 * 3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sw, ivHeigh);
        ivBanner.setLayoutParams(layoutParams);
        LoadImageViewUtils.LoadImageView(this, StringUtils.getString(evaluateScoreInfo.getCoverImage()), R.drawable.default_image_fang, ivBanner);
        tvTime.setText(StringUtils.getString(evaluateScoreInfo.getBeginTimestamp()));
        tvAddr.setText(StringUtils.getString(evaluateScoreInfo.getAddress()));
        tvZbf.setText(StringUtils.getString(evaluateScoreInfo.getSponsor()));
        // An already evaluated record shows a greyed "已评价" label. onViewClicked then ignores taps
        // for it, so the label only informs the user.
        if(evaluateScoreInfo.isEvaluate()){
            subRl.setBackgroundColor(getResources().getColor(R.color.text_line_strke));
            subTv.setTextColor(getResources().getColor(R.color.white));
            subTv.setText("已评价");
        }else {
            subRl.setBackgroundColor(getResources().getColor(R.color.jinse));
            subTv.setTextColor(getResources().getColor(R.color.color_564929));
            subTv.setText("提交评价");
        }
        // The submit bar is made visible only here, so it appears only after a successful fetch
        // that returned data.
        subRl.setVisibility(View.VISIBLE);


    }



    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

    }

    /**
     * Title bar style last applied: -1 before any scroll, then 0 for transparent, 1 for
     * translucent white and 2 for opaque white. It lets each band be applied once, not on every
     * scroll event.
     */
    int colortype = -1;

    @Override
    public void initListeners() {
        super.initListeners();
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {

                // Three bands: scrollY 0 to 300 gives the transparent bar with light status icons,
                // 301 to 799 the translucent bar with dark icons, and 800 or more the opaque bar.
                // For example, scrollY 500 gives type 1.
                if (scrollY <= 300) {
                    if (colortype != 0) {
                        imgBack.setImageResource(R.drawable.video_back);
                        topRlayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        mImmersionBar.titleBar(topRlayout).statusBarDarkFont(false, 0.2f).transparentStatusBar().init();
                        topTxt.setText("");
                        colortype = 0;
                    }
                } else if (scrollY < 800) {
                    if (colortype != 1) {
                        topRlayout.setBackgroundColor(getResources().getColor(R.color.white80));
                        imgBack.setImageResource(R.drawable.return_black);
                        mImmersionBar.titleBar(topRlayout).statusBarDarkFont(true, 0.2f).init();
                        topTxt.setText("活动评价");
                        colortype = 1;
                    }
                } else {
                    if (colortype != 2) {
                        topRlayout.setBackgroundColor(getResources().getColor(R.color.white));
                        imgBack.setImageResource(R.drawable.return_black);
                        mImmersionBar.titleBar(topRlayout).statusBarDarkFont(true, 0.2f).init();
                        topTxt.setText("活动评价");
                        colortype = 2;
                    }
                }

            }
        });


        // This uses the adapter field, so initRecyclerView must have built it before this runs.
        adapter.setOnItemListener(new AppraisePicAdapter.OnItemListener() {
            @Override
            public void OnItemListener(int position, View view) {
                // A position at or past the photo count is taken as the add slot. The remaining
                // room is 3 minus the photos held, e.g. one photo lets the chooser return two
                // more.
                if (position >= adapter.getItemsize()) {
                    showPictureActionSheet(3 - adapter.getItemsize());
                } else {
                    // Tapping an existing photo opens the viewer at that index over the adapter's
                    // full path list.
                    PhotoViewActivity.start(act, view, position, adapter.getAllItem(), false, false);
                }

            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // Gives the banner the same 4:3 size and a placeholder image before the server data
        // arrives.
        int sw = SScreen.getInstance().widthPx;
        int ivHeigh = sw / 4 * 3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sw, ivHeigh);
        ivBanner.setLayoutParams(layoutParams);
        ivBanner.setImageResource(R.drawable.default_image_fang);


    }


    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        // The transparent style set here matches scroll band 0, which the screen shows at the top.
        mImmersionBar.titleBar(topRlayout).statusBarDarkFont(false, 0.2f).transparentStatusBar().init();
        pj1.setVisibility(View.VISIBLE);
        pj2.setVisibility(View.VISIBLE);
        pj3.setVisibility(View.VISIBLE);
        pj4.setVisibility(View.VISIBLE);
        pj5.setVisibility(View.VISIBLE);
        pj6.setVisibility(View.VISIBLE);


        act = this;
        // The fetch is asynchronous, so initRecyclerView runs before any response reaches
        // fillData.
        getEvaluateScoreInfo(trainClassId);
        initRecyclerView();


    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        /**设置Adapter**/
        adapter = new AppraisePicAdapter(act, true, tv_img_count, 3);
        recyclerView.setAdapter(adapter);

    }


    /**
     * 打开本地照片
     */
    private void insertDummyContact() {
        // The chooser is reached by a custom action string. It returns its paths under the extra
        // that onActivityResult reads for REQUEST_PICK_PHOTO.
        intent = new Intent("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 相机
     */
    private void addCreame() {

        // Stays empty unless external storage is mounted. The empty check below then stops the
        // capture with a toast.
        String savePath = "";

        //检查sd卡是否挂载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.i("sd卡挂载");
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.SDFILE_IMAGE_PATH;
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }

        if (StringUtils.isEmpty(savePath)) {
            MyToast.show("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        //当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is "c_" followed by the time down to the second, as 14 digits. Two captures
        // within the same second get the same name.
        String filename = "c_" + sdf.format(new Date()) + ".jpg";

        File out = new File(savePath, filename);
        Uri uri = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(out);
        } else {
            /**
             * 高版本通过FileProvider提供拍照输出的Uri
             */
            uri = FileProvider.getUriForFile(act, "com.calverio.life.fileProvider", out);
        }

        // Built by joining the strings directly. It matches the File given to the camera only when
        // the configured image path ends with a separator.
        theLargeImagePath = savePath + filename;//该照片的绝对路径

        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_PICK_CAMAPTER);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK returns here, so a cancelled chooser or camera leaves
        // the photo list unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:

                break;
            default:
                return;
        }

        switch (requestCode) {
            case REQUEST_PICK_PHOTO://多选照片返回结果
                // A null path list is ignored by addGridViewData.
                addGridViewData(data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS"));
                break;
            case REQUEST_PICK_CAMAPTER://调用系统照相机返回结果
                if (StringUtils.isNotBlank(theLargeImagePath)) {

                    try {
                        File theLargeImageFile = new File(theLargeImagePath);
                        // If the camera wrote no file, nothing is added and no message is shown.
                        if (theLargeImageFile.exists()) {
                            //文件存在
                            File fileDir = new File(AppConfig.SDFILE_IMAGE_PATH);
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                            // The compressed copy keeps the capture's file name but goes under the
                            // configured image path. It is added to the list only when compression
                            // reports success.
                            String imgPath = AppConfig.SDFILE_IMAGE_PATH + theLargeImageFile.getName();
                            File resizeImageFile = new File(imgPath);
                            if (ImageUtils.compressImageAndSaveToFile(theLargeImagePath, resizeImageFile, 150)) {
                                //列表刷新显示
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(imgPath);
                                addGridViewData(list);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(String.valueOf(e));
                        MyToast.show(context, "照片处理失败，请重试");
                    }


                }

                break;
            case CANCLE_PUBLISH_ACTIVITY:

                break;
            default:
                break;
        }


    }


    /**
     * 选择图片之后添加到列表中显示
     **/

    public void addGridViewData(List<String> list) {
        if (list != null) {
            // The paths pass straight to the adapter, which also holds the limit of 3 and the
            // count label.
            adapter.setData(list);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the adapter when the screen is destroyed. Later code that reaches the
        // field must allow for null.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indices follow the order of setOtherButtonTitles in showPopw: 0 is the camera, 1 is the
        // album. The cancel button and other indices do nothing here.
        switch (index) {
            case 0://拍照
                addCreame();
                break;
            case 1://相册
                insertDummyContact();
                break;
        }

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    public void showPictureActionSheet(int photolimit) {
        // Stored before the permission request so that insertDummyContact still has it if the
        // album entry is picked later.
        this.photolimit = photolimit;
        //请求权限

        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showPopw();
                        } else {
                            MyToast.show(act, "请打开相机与存储权限");
                        }
                    }
                });
    }

    public void showPopw() {
        ActionSheet
                .createBuilder(act, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择").setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();

    }

    /**
     * 获取评价详情
     * @param trainClassId  活动ID
     */
    public void getEvaluateScoreInfo(String trainClassId) {
        // Failures and the finish callback are left empty. The screen then keeps its placeholder
        // banner and fillData is never called.
        HtxqApiFactory.getApi().goEvaluateScoreWithSubmit(trainClassId).enqueue(new CallBackAsCode<ApiResponse<EvaluateScoreInfo>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onSuc(Response<ApiResponse<EvaluateScoreInfo>> response) {
                EvaluateScoreInfo evaluateScoreInfo = response.body().getData();
                // A response without data leaves the screen unfilled.
                if(evaluateScoreInfo != null){
                   fillData( evaluateScoreInfo);
                }
            }
        });
    }

    /**
     * 提交评价
     * @param map
     */
    public void submitEvaluateScore(Map<String,String> map){

        // Two paths: with photos the request is multipart and shows the loading dialog; without
        // photos a plain request is sent with no dialog.
        if (adapter.getAllItem().size() > 0) {
            List<String> photoList = adapter.getAllItem();
            List<File> fileList = new ArrayList<>();
            for (String path_tmp : photoList) {
                File file = new File(path_tmp);
                // Files over 500 * 1024 = 512000 bytes are compressed into the temp directory
                // under their own name. Smaller files are sent as they are. A file whose
                // compression fails is left out without any notice.
                if (file.length() > 500 * 1024) {
                    File fileDir = new File(AppConfig.SDFILE_IMAGE_TEMP_PATH);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    String aTempPath = AppConfig.SDFILE_IMAGE_TEMP_PATH + file.getName();
                    if (ImageUtils.compressImageAndSaveToFile(path_tmp, new File(aTempPath), 150)) {
                        fileList.add(new File(aTempPath));
                    }
                } else {
                    fileList.add(file);
                }

            }
            // The boundary passed here must match the one in the Content-Type header built below,
            // or the server cannot split the parts.
            MultipartBody.Builder mbuilder = new MultipartBody.Builder("----WebKitFormBoundary7MA4YWxkTrZu0gW");
            mbuilder.setType(MultipartBody.FORM);

            for (File file : fileList) {
                // Every photo goes under the same part name "files" and is labelled image/png
                // whatever its real format.
                mbuilder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
            MultipartBody multipartBody = mbuilder.build();
            String content_type = "";
            // build() returns an object here, so content_type always carries the boundary header.
            if (multipartBody != null) {
                content_type = "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW";
            }
            dialog.show();
            HtxqApiFactory.getApi().submitEvaluateScore(content_type,map, multipartBody).enqueue(new CallBackAsCode<ApiResponse<String>>() {

                @Override
                public void onFail(String code, String msg) {
                    // Dismissed on fail, on finish and on success, so the dialog closes however
                    // the call ends.
                    dialog.dismiss();
                }


                @Override
                public void onFinish() {
                    dialog.dismiss();
                }

                @Override
                public void onSuc(Response<ApiResponse<String>> response) {

                    // Shows the server's data string as the message. The MyActivityBean event lets
                    // EventBus subscribers refresh before this screen closes.
                    MyToast.showLong(context,StringUtils.getString(response.body().getData()));
                    EventBus.getDefault().post(new MyActivityBean());
                    finish();
                    dialog.dismiss();
                }
            });
        } else {
            // Fail and finish do nothing on this path. Only success gives feedback: the same
            // toast, event and finish as the photo path.
            HtxqApiFactory.getApi().submitEvaluateScore(map).enqueue(new CallBackAsCode<ApiResponse<String>>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onFail(String code, String msg) {

                }

                @Override
                public void onSuc(Response<ApiResponse<String>> response) {
                    MyToast.showLong(context,StringUtils.getString(response.body().getData()));
                    EventBus.getDefault().post(new MyActivityBean());
                    finish();
                }
            });
        }



    }

    private void showLoginDialog() {
        Intent intent = new Intent(act, LoginActivity.class);
        startActivity(intent);
    }


    /**
     * sub_tv is bound but has no case in the switch, so only img_back and sub_rl do anything.
     */
    @OnClick({R.id.img_back, R.id.sub_tv,R.id.sub_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.sub_rl:
                // Repeated taps are dropped so that the same evaluation is not sent twice.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                // A user who is not logged in is sent to LoginActivity and nothing is submitted.
                if (!UserDao.checkUserIsLogin()) {
                    showLoginDialog();
                    return;
                }
                // The evaluated flag comes from the fetched record, so this reads
                // evaluateScoreInfo and expects fillData to have run.
                if(evaluateScoreInfo.isEvaluate()){

                }else {
                    //评分不完整
                    if(rg1.getCheckedRadioButtonId() == -1 || rg2.getCheckedRadioButtonId() == -1 || rg3.getCheckedRadioButtonId() == -1
                            || rg4.getCheckedRadioButtonId() == -1|| rg5.getCheckedRadioButtonId() == -1
                            ){
                        MyToast.show(context,"评分不完整，无法提交");
                        return;
                    }
                    String text = textEt.getText().toString();
                    String scores = "";
                    // Each score is the tag of the checked button, joined in group order 1 to 5.
                    // For example, tags 5, 4, 3, 4 and 5 give "5,4,3,4,5".
                    scores += findViewById(rg1.getCheckedRadioButtonId()).getTag() + ",";
                    scores += findViewById(rg2.getCheckedRadioButtonId()).getTag() + ",";
                    scores += findViewById(rg3.getCheckedRadioButtonId()).getTag() + ",";
                    scores += findViewById(rg4.getCheckedRadioButtonId()).getTag() + ",";
                    scores += findViewById(rg5.getCheckedRadioButtonId()).getTag();
                    Logger.e(scores);
                    Map<String,String> map = new HashMap<>();
                    // Uses the id from the fetched record, since fillData overwrote the one taken
                    // from the intent.
                    map.put("trainClassId", StringUtils.getString(trainClassId));
                    map.put("content", text);
                    map.put("scores", scores);

                    submitEvaluateScore(map);
                }
                break;
        }
    }
}
