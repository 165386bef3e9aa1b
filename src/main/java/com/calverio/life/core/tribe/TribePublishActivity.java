/*
 * Lets the user compose a post from text, pictures and one category tag, and upload it to the
 * server. onCreate builds the views, creates the picture adapter, starts the category request and
 * wires listeners. The grid's add cell checks permissions and shows an action sheet, which either
 * starts the camera (addCreame) or a multi-photo picker; onActivityResult feeds the returned paths
 * into the adapter. The title-bar button needs at least one picture and a chosen category, then
 * publishArtical shrinks large images and sends a multipart request. On success it posts
 * PostPublishSuccessEvent and finishes.
 */
package com.calverio.life.core.tribe;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.Tag;
import com.calverio.life.core.adapter.AddPictureAdapter;
import com.calverio.life.core.mine.set.RealNameActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.event.PostPublishSuccessEvent;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.view.TagListView;
import com.calverio.life.view.TagView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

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

public class TribePublishActivity extends BaseTitleActivity implements ActionSheet.ActionSheetListener {

    /**
     * Used both for the multipart builder and in the Content-Type header passed to publish; the
     * two must match or the server cannot split the parts.
     */
    private static final String WEBKITBOUNDARY = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
    private Dialog dialog;
    EditText edt_content;
    private String type;
    AddPictureAdapter adapter;
    private String bbsSubject;
    /**
     * Static, so it is shared by every instance; onResume resets it and finishes the screen when
     * it is set.
     */
    public static boolean isClose = false;
    private static final int CANCLE_PUBLISH_ACTIVITY = 200;
    TextView tv_img_count;
    InputMethodManager imm;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 0;
    GridView gv_picture;
    RelativeLayout rl_content;
    private Intent intent;
    private TextView tv_count;
    /**
     * The counter text is capped at this value, but nothing here stops the text from growing past
     * it.
     */
    private int maxContent = 140;
    TextView tv_add_bigmap;//添加大图显示

    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_PICK_CAMAPTER = 2;
    private TextView tv_type_title;
    TagListView tagListView;//标签
    /**
     * Filled once from the getType response; a tag's id is its list index, and its type is the
     * server category id sent as categoryId.
     */
    private final List<Tag> mTags = new ArrayList<>();
    /**
     * Context for intents, dialogs, toasts and the FileProvider; nulled in onDestroy.
     */
    private Activity act;

    /**
     * Builds a timestamped c_<yyyyMMddHHmmss>.jpg file under the external image folder and starts
     * the camera with it as EXTRA_OUTPUT, so the full-size photo is written there and not returned
     * in the result intent.
     */
    private void addCreame() {
        String stroagePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.i("sd卡挂载");
            stroagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.SDFILE_IMAGE_PATH;
            File file = new File(stroagePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        // When storage is not mounted the path stays empty, so the user gets a toast and no camera
        // is started.
        if (StringUtils.isEmpty(stroagePath)) {
            MyToast.show("无法保存照片，请检查SD卡是否挂载");
            return;
        }
        SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = date.format(new Date());
        String theLargeImage = "c_" + time + ".jpg";
        File file = new File(stroagePath, theLargeImage);

        Uri contetnUri = null;
        // Up to API 23 a file Uri is passed; later versions use a FileProvider content Uri,
        // because handing file Uris to other apps is rejected from API 24 on, and the authority
        // must match the provider declared in the manifest.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            contetnUri = Uri.fromFile(file);
        } else {
            contetnUri = FileProvider.getUriForFile(act, "com.calverio.life.fileProvider", file);//通过FileProvider创建一个content类型的Uri
        }
        // Remembered so onActivityResult can find the photo once the camera returns.
        theLargeImagePath = stroagePath + theLargeImage;
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contetnUri);
        startActivityForResult(intent, REQUEST_PICK_CAMAPTER);
    }

    /**
     * Set by showPictureActionSheet before the sheet appears and read when the picker intent is
     * built.
     */
    int photolimit = 0;

    /****
     * 打开多张图片选择器
     */
    private void insertDummyContact() {
        // The picker returns its selection as the PHOTO_PATHS string list, which onActivityResult
        // reads for REQUEST_PICK_PHOTO.
        intent = new Intent("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 提交文章
     */
    private void publishArtical(String type) {
        // Text may be empty; onCreate's click handler only checks for pictures and a category.
        String content = edt_content.getText().toString();
        Map<String, String> param = new HashMap<>();
        param.put("content", content);
        param.put("categoryId", type);
        List<File> temp = new ArrayList<>();
        List<String> imgUrls = adapter.getAllItem();
        for (String string : imgUrls) {
            File fileCompressed = new File(string);
            // Files over 512000 bytes are compressed into the temp folder under the same name, so
            // a 600 KB photo (614400 bytes) is replaced by its copy while a 300 KB one is sent
            // unchanged; a picture whose compression fails is silently left out.
            if (fileCompressed.length() > 500 * 1024) {
                File file = new File(AppConfig.SDFILE_IMAGE_TEMP_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String dotPos = AppConfig.SDFILE_IMAGE_TEMP_PATH + fileCompressed.getName();
                if (ImageUtils.compressImageAndSaveToFile(string, new File(dotPos), 150)) {
                    temp.add(new File(dotPos));
                }
            } else {
                temp.add(fileCompressed);
            }
        }
        MultipartBody.Builder builder = new MultipartBody.Builder(WEBKITBOUNDARY);

        builder.setType(MultipartBody.FORM);
        // 遍历所有选中的图片，添加图片到提交数据中，这里服务器的参数名为files，需要根据实际情况
        for (File f : temp) {
            // Every picture becomes its own part under the same field name "files", carrying its
            // file name.
            builder.addFormDataPart("files",
                    f.getName(), // 获取原文件名
                    RequestBody.create(MediaType.parse("image/png"), f)
            );
        }
        MultipartBody body = builder.build();
        if (body != null) {
            // The loading dialog opened here is dismissed in onFinish.
            dialog.show();
            HtxqApiFactory.getApi().publish("multipart/form-data; boundary=" + WEBKITBOUNDARY, param, body).

                    enqueue(new CallBackAsCode<ApiResponse>() {
                        @Override
                        public void onFail(String msg, String code) {
                            // Only this failure code gets handling, by opening RealNameActivity;
                            // other failures just close the dialog.
                            if ("100004".equals(code)) {
                                Intent intent = new Intent(act, RealNameActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFinish() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuc(Response<ApiResponse> response) {
                            // Clears the text and pictures, shows the server's message, notifies
                            // listeners through EventBus and closes; any exception, such as a null
                            // body, is only logged.
                            try {
                                edt_content.setText("");
                                MyToast.show(StringUtils.getString(response.body().getText()));
                                if (adapter != null) {
                                    adapter.clear();
                                }
                                EventBus.getDefault().post(new PostPublishSuccessEvent(true));
                                finish();
                            } catch (Exception e) {
                                Logger.e(Log.getStackTraceString(e));
                            }
                        }


                    });

        }
    }

    /**
     * A null list is ignored, so a result with no paths changes nothing.
     */
    public void addGridViewData(List<String> list) {
        if (list != null) {
            adapter.addList(list);
        }
    }
    /**
     * 获取圈子title
     */
    public void getType() {
        // Requests categories with "0" and turns each into a checkable 13-size tag. If the call
        // fails or returns no data, no tags appear and publishing stays blocked by the category
        // check.
        HtxqApiFactory.getApi().

                getPublishType("0").

                enqueue(new CallBackAsCode<ApiResponse<List<HomeClassifyBean>>>() {

                    @Override
                    public void onSuc(Response<ApiResponse<List<HomeClassifyBean>>> response) {
                        List<HomeClassifyBean> mTypes = response.body().getData();
                        if (mTypes != null) {
                            for (int i = 0; i < mTypes.size(); i++) {
                                Tag tag = new Tag();
                                tag.setId(i);
                                tag.setType(mTypes.get(i).getId());
                                tag.setTitle(mTypes.get(i).getName());
                                tag.setTextSize(13);
                                tag.setChecked(false);
                                tag.setTextColor(R.color.black);
                                tag.setCheckedEnable(true);
                                tag.setTypeface(AppConfig.FACE_FZLTH);
                                mTags.add(tag);
                            }
                            tagListView.setTags(mTags);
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
     * Must run after initView, since the adapter and grid need tv_img_count and gv_picture; the
     * adapter is given 8 as the picture count used with the picker limit.
     */
    public void initData() {
        adapter = new AddPictureAdapter(this, null, true, tv_img_count, 8);
        gv_picture.setAdapter(adapter);
        getType();
    }

    public void initListeners() {
        rl_content.setOnTouchListener(scollTouchListener);
        gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0) {
                    // Positions at or past the item count belong to the add cell; with 3 pictures
                    // the sheet is opened with a limit of 8 - 3 = 5.
                    if (position >= adapter.getItemsize()) {//当点击最后一个时
                        showPictureActionSheet(8 - adapter.getItemsize());
                    }
                }
            }
        });
        edt_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With 150 characters the counter shows 140/140, not 150/140.
                if (s.length() <= maxContent) {
                    tv_count.setText(s.length() + "/" + maxContent);
                } else {
                    tv_count.setText(maxContent + "/" + maxContent);
                }
            }
        });
        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // Keeps only the last tapped tag's server id; the publish click refuses to send
                // while it is empty.
                type = tag.getType();
            }
        });
    }

    private View.OnTouchListener scollTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consumes the touch only on ACTION_DOWN while a focused view with a window token
            // exists; otherwise the event passes on.
            return event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null;
        }
    };
    /**
     * @return void 返回类型
     * @Title: initView
     * @Description: 初始化view
     */
    public void initView() {
        // A "bbsSubject" extra is wrapped as a hashtag and prefilled with the cursor at its end,
        // so "Travel" becomes "#Travel#"; without it the box starts empty.
        bbsSubject = getIntent().getStringExtra("bbsSubject");
        if (StringUtils.isNotBlank(bbsSubject)) {
            bbsSubject = "#" + bbsSubject + "#";
        } else {
            bbsSubject = "";
        }

        edt_content = (EditText) findViewById(R.id.edt_content);
        edt_content.setTypeface(AppConfig.FACE_FANGZHENG);
        tv_add_bigmap = (TextView) findViewById(R.id.tv_add_bigmap);
        tv_add_bigmap.setTypeface(AppConfig.FACE_FANGZHENG);
        tv_img_count = (TextView) findViewById(R.id.tv_img_count);
        gv_picture = (GridView) findViewById(R.id.gv_picture);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_count.setText("0/" + maxContent);
        tagListView = (TagListView) findViewById(R.id.tagview);
        tv_type_title = (TextView) findViewById(R.id.tv_type_title);
        tv_type_title.setTypeface(AppConfig.FACE_FANGZHENG);
        edt_content.setText(bbsSubject);
        edt_content.setSelection(bbsSubject.length());
    }

    /**
     * Set in addCreame before the camera starts and read when its result returns. It is kept in
     * the saved instance state.
     */
    String theLargeImagePath;

    /**
     * Cancelled or failed results are ignored. For the camera, the photo at the remembered path is
     * compressed into the image folder and only that copy is added; if the file is missing or
     * compression fails, no picture is added and errors are logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择图片
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_PHOTO:
                List<String> strings = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                addGridViewData(strings);
                break;
            case REQUEST_PICK_CAMAPTER:
                if (StringUtils.isNotBlank(theLargeImagePath)) {
                    try {
                        File fileComress = new File(theLargeImagePath);
                        if (fileComress.exists()) {
                            File file = new File(AppConfig.SDFILE_IMAGE_PATH);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            String dotPos = AppConfig.SDFILE_IMAGE_PATH + fileComress.getName();
                            File compressed = new File(dotPos);
                            if (ImageUtils.compressImageAndSaveToFile(theLargeImagePath, compressed, 150)) {
                                List<String> temp = new ArrayList<>();
                                temp.add(dotPos);
                                //添加照片
                                addGridViewData(temp);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path, because the activity can be recreated while the camera
        // app is in front and the result would otherwise be lost.
        if (savedInstanceState != null) {
            theLargeImagePath = savedInstanceState.getString("theLargeImagePath");
        }
        setContentView(R.layout.fragment_home_publish);
        act = this;
        setTopTxt("发帖");
        dialog = DialogUtil.createLoadingDialog(act, "");
        initView();
        initData();
        initListeners();
        // Checks run in order: pictures first, then category, each stopping with its own toast.
        setRightImg(R.drawable.fabu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getItemsize() == 0) {
                    MyToast.show("请添加照片");
                    return;
                }
                if (TextUtils.isEmpty(type)) {
                    MyToast.show("请选择帖子分类");
                    return;
                }
                publishArtical(type);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putString("theLargeImagePath", theLargeImagePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter and drops view and activity references once the screen is destroyed.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        if (gv_picture != null) {
            gv_picture = null;
        }
        if (act != null) {
            act = null;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes follow the button order set in showPopw: 0 is the camera, 1 the album.
        switch (index) {
            case 0:
                addCreame();
                break;
            case 1://打开相册
                insertDummyContact();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same name.
        MobclickAgent.onPageEnd("发布");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked before page tracking starts, so a pending close finishes the screen on its next
        // resume.
        if (isClose) {
            isClose = false;
            this.finish();
        }
        MobclickAgent.onPageStart("发布");
    }

    public void showPictureActionSheet(int limit) {
        // Stores the limit for the album picker, then asks for storage and camera together;
        // RxPermissions' request emits true only if both are granted.
        photolimit = limit;
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // I can control the camera now
                    showPopw();
                } else {
                    // Oups permission denied
                    MyToast.show(act, "请打开相机与存储权限");
                }
            }
        });
    }

    public void showPopw() {
        // The activity is the listener, so button taps arrive in onOtherButtonClick and dismissal
        // in onDismiss.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }
}
