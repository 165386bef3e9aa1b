/*
 * Lets the user write a homework answer, attach up to three photos and upload both in one
 * multipart request. onCreate reads the limits and tip lines from the "bean" extra and the subject
 * id from the "id" extra, then builds the views, listeners and tips. Tapping the adapter's add
 * tile asks for camera and storage permissions and opens an action sheet. The sheet either starts
 * the camera or starts a multi-photo picker, and onActivityResult hands the resulting paths to
 * WriteHomeworkAdapter. Submit checks the text length, shrinks large images and posts the request.
 * On success it broadcasts WriteHomeworkEvent and closes the screen.
 */
package com.calverio.life.core.study.video.homework;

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
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.HomeworkBean;
import com.calverio.life.core.activity.PhotoViewActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.event.WriteHomeworkEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.view.MyTextView;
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

public class WriteHomeworkActivity extends BaseTitleActivity implements
        ActionSheet.ActionSheetListener {
    private EditText edt_content;
    private RecyclerView recyclerView;
    private WriteHomeworkAdapter adapter;
    private TextView tv_img_count;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 0;
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_PICK_CAMAPTER = 2;
    private Intent intent;
    private String theLargeImagePath;
    private Activity act;
    private String phone;
    private Dialog dialog;
    private static final int CANCLE_PUBLISH_ACTIVITY = 200;
    private int minContent;
    private int maxContent;
    private List<String> tipMessage;
    private TextView tv_notify;
    private LinearLayout ll_content;
    private TextView tv_count;
    private TextView submit;
    private int photolimit = 0;
    private HomeworkBean bean;
    private String id;

    /**
     * Starts the camera writing to a timestamped "c_yyyyMMddHHmmss.jpg" file under the external
     * image folder, and does nothing but toast when external storage is not mounted, since
     * camerapath then stays empty.
     */
    private void addCreame() {
        String camerapath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Logger.i("sd卡挂载");
            camerapath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + AppConfig.SDFILE_IMAGE_PATH;
            File cameraDir = new File(camerapath);
            if (!cameraDir.exists()) {
                cameraDir.mkdirs();
            }
        }
        if (StringUtils.isEmpty(camerapath)) {
            MyToast.show("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String filename = "c_" + timeStampFormat.format(new Date()) + ".jpg";
        File out = new File(camerapath, filename);
        // 7.0 file://是隐式意图，不允许在7.0以上这样使用，7.0以上使用
        Uri uri;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(out);
        } else {
            uri = FileProvider.getUriForFile(act,
                    "com.calverio.life.fileProvider", out);
        }

        // Kept in a field because the capture intent writes to EXTRA_OUTPUT and returns no path,
        // so onActivityResult rebuilds the File from this string.
        theLargeImagePath = camerapath + filename;
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_PICK_CAMAPTER);
    }

    /**
     * Lays the photo strip out horizontally, and the adapter receives tv_img_count so it can keep
     * the "(n/3)" label in step with its list.
     */
    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(act);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new WriteHomeworkAdapter(act, true, tv_img_count);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the external multi-photo picker, capped at photolimit, which showPictureActionSheet
     * sets to the number of free slots before this runs.
     */
    private void insertDummyContact() {
        intent = new Intent(
                "com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    RequestBody requestFile;


    /**
     * Builds the upload from the editor text, the subject id and the adapter's paths, then sends
     * it asynchronously with the loading dialog shown until the call finishes.
     */
    private void publishHomeworkReq() {
        String content = edt_content.getText().toString();
        edt_content.getText().toString();
        Map<String, Object> data = new HashMap<>();
        data.put("subjectId", id);
        data.put("content", content);

        List<String> result = adapter.getAllItem();
        List<File> images = new ArrayList<>();
        for (String path : result) {
            File file = new File(path);
            // Any file over 512000 bytes is re-encoded into the temp folder with 150 passed to
            // compressImageAndSaveToFile. For example, a 614400-byte photo is sent as its
            // compressed copy, while a 400000-byte one is sent unchanged. A photo whose
            // compression returns false is left out of the upload.
            if (file.length() > 500 * 1024) {
                File cacheDir = new File(AppConfig.SDFILE_IMAGE_TEMP_PATH);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                String cacheImage = AppConfig.SDFILE_IMAGE_TEMP_PATH
                        + file.getName();
                if (ImageUtils.compressImageAndSaveToFile(path, new File(
                        cacheImage), 150))
                    images.add(new File(cacheImage));
            } else {
                images.add(file);
            }
        }

        String request = GsonUtil.toJson(data);

        // The same boundary string is given to the builder and written into the Content-Type
        // header below, so the two must stay identical.
        String pstr = "----WebKitFormBoundary7MA4YWxkTrZu0gW";//--后面的文字随便写
        MultipartBody.Builder builder = new MultipartBody.Builder(pstr);
        //添加其它信息
        builder.setType(MultipartBody.FORM);
        // The JSON of subjectId and content travels as a single form part named "doAssignmentDTO",
        // with no file name.
        builder.addFormDataPart("doAssignmentDTO", null,
                RequestBody.create(MediaType.parse("application/json"), request));
        if (images.size() > 0) {
            for (File file : images) {
                // Each image becomes its own "files" part, declared as image/png whatever its
                // actual format.
                builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
        }
        requestFile = builder.build();
        if (requestFile != null) {
            dialog.show();
            HtxqApiFactory.getApi().writeHomework("multipart/form-data; boundary=" + pstr, requestFile).enqueue(new CallBackAsCode<ApiResponse>() {
                @Override
                public void onSuc(Response<ApiResponse> t) {
                    // Clears the editor, shows the server's text, notifies subscribers that
                    // homework was written, then closes this screen.
                    try {
                        edt_content.setText("");
                        MyToast.show(StringUtils.getString(t.body().getText()));
                        EventBus.getDefault().post(new WriteHomeworkEvent(true));
                        finish();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }

                }

                @Override
                public void onFail(String code, String text) {
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, so the dialog shown before enqueue is always
                    // dismissed.
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Appends to the adapter's existing photos rather than replacing them, so a camera shot and
     * picked photos add up in one list.
     */
    public void addGridViewData(List<String> data) {
        if (data != null) {
            adapter.setData(data);
        }
    }

    @Override
    public void initData() {
        setTopTxt(getResources().getString(R.string.write_homework));
        // The tip header is hidden when there are no tip lines. Otherwise one inflated row per tip
        // string is added, after clearing earlier rows so a repeat call does not duplicate them.
        if (tipMessage == null || tipMessage.size() == 0) {
            tv_notify.setVisibility(View.GONE);
        } else {
            tv_notify.setVisibility(View.VISIBLE);
            int size = tipMessage.size();
            ll_content.removeAllViews();

            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(act).inflate(R.layout.item_write_homework_notify, null);
                MyTextView tv_content = view.findViewById(R.id.tv_content);
                tv_content.setText(StringUtils.getString(tipMessage.get(i)));
                ll_content.addView(view);
            }
        }
    }

    @Override
    public void initListeners() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = edt_content.getText().toString();
                // Blank input, including input made only of spaces and newlines, is rejected with
                // the same minimum-length message. The final check counts raw characters,
                // whitespace included. For example, with minContent 10, "  hello  " passes the
                // blank checks but has length 9 and is rejected.
                if (value.trim().length()
                        < 1) {
                    MyToast.show(act, "作业不可少于" + minContent + "个字符");
                    return;
                } else if (value.replace(
                        "\n", "")
                        .trim().length()
                        < 1) {
                    MyToast.show(act, "作业不可少于" + minContent + "个字符");
                    return;
                }
                if (value.length() < minContent) {
                    MyToast.show(act, "作业不可少于" + minContent + "个字符");
                    return;
                } else {
                    publishHomeworkReq();
                }
            }
        });

        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows "length/max" and never shows more than max. For example, 120
                // characters with maxContent 100 reads "100/100".
                if (s.length() <= maxContent) {
                    tv_count.setText(s.length() + "/" + maxContent);
                } else {
                    tv_count.setText(maxContent + "/" + maxContent);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
            }
        });

        adapter.setOnItemListener(new WriteHomeworkAdapter.OnItemListener() {

            @Override
            public void OnItemListener(int position, View v) {


                // Positions past the last photo can only be the trailing add tile. The picker
                // limit is the slots left, so with one photo it is 3 - 1 = 2.
                if (position >= adapter.getItemsize()) {// 点击的是添加按钮
                    // 新增
                    showPictureActionSheet(3 - adapter.getItemsize());
                } else {
                    // 跳到查看页面
                    PhotoViewActivity.start((FragmentActivity) act, v, position, adapter.getAllItem(), false, false);
                }

            }
        });
    }

    @Override
    public void initView() {
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_img_count = (TextView) findViewById(R.id.tv_img_count);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submit = findViewById(R.id.submit);
        tv_count = findViewById(R.id.tv_count);
        tv_notify = findViewById(R.id.tv_notify);
        ll_content = findViewById(R.id.ll_content);
        // minContent and maxContent must already be read in onCreate, because the hint, counter
        // and LengthFilter use them here. Without a "bean" extra both stay 0, and a LengthFilter
        // of 0 accepts no input.
        edt_content.setHint("作业不可以少于" + minContent + "个字符");
        tv_count.setText("0/" + maxContent);
        InputFilter[] filters = {new InputFilter.LengthFilter(maxContent)};
        edt_content.setFilters(filters);
        initRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled camera or picker leaves the photo
        // list unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_PICK_PHOTO:
                        ArrayList<String> list = data
                                .getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                        addGridViewData(list);
                        break;
                    case REQUEST_PICK_CAMAPTER:
                        if (StringUtils.isNotBlank(theLargeImagePath)) {
                            try {
                                File temp = new File(theLargeImagePath);

                                if (temp.exists() && temp != null) {

                                    // Every camera shot is compressed into the image folder under
                                    // its own file name with 150, whatever its size. It is added
                                    // to the list only if compression returns true.
                                    File cacheDir = new File(AppConfig.SDFILE_IMAGE_PATH);
                                    if (!cacheDir.exists()) {
                                        cacheDir.mkdirs();
                                    }
                                    String cacheImage = AppConfig.SDFILE_IMAGE_PATH
                                            + temp.getName();
                                    File tempCache = new File(cacheImage);
                                    boolean compress = ImageUtils
                                            .compressImageAndSaveToFile(
                                                    theLargeImagePath,
                                                    tempCache, 150);
                                    if (compress) {
                                        ArrayList<String> lists = new ArrayList<String>();
                                        lists.add(cacheImage);
                                        addGridViewData(lists);
                                    }
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the phone is captured for the onResume check, the bean fields come
        // before initView, and the dialog and adapter exist before listeners are attached and
        // submit can run.
        act = this;
        phone = UserDao.getPhone();
        bean = (HomeworkBean) getIntent().getSerializableExtra("bean");
        id = getIntent().getStringExtra("id");
        if (bean != null) {
            minContent = bean.minContent;
            maxContent = bean.maxContent;
            tipMessage = bean.tipMessage;
        }
        setContentView(R.layout.activity_write_homework);
        dialog = DialogUtil.createLoadingDialog(act, "");
        initView();
        initListeners();
        initData();
    }

    /**
     * Empties and drops the adapter so its photo list is not kept after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
    }

    /**
     * The indexes follow the button order set in showPopw: 0 is "拍照", which starts the camera, and
     * 1 is the album choice, which opens the picker.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                addCreame();
                break;
            case 1:
                insertDummyContact();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the stored user phone changed while this screen was in the background, the draft
        // belongs to another account, so the screen closes.
        if (!phone.equals(UserDao.getPhone())) {
            this.finish();
        }
        MobclickAgent.onPageStart("发布"); //统计页面
    }

    /**
     * With a combined RxPermissions request, a single true arrives only if both camera and storage
     * are granted. Otherwise the user only sees a toast and no sheet opens.
     */
    public void showPictureActionSheet(int photolimit) {
        this.photolimit = photolimit;
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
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
        ActionSheet.createBuilder(act, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择")
                .setCancelableOnTouchOutside(true).setListener(this).show();

    }
}
