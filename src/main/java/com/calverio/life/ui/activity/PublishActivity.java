/*
 * Hosts the post editor fragment and supplies its images. showPictureActionSheet records the photo
 * limit, runs a permission check and then shows a sheet offering camera or album. The camera path
 * writes a timestamped JPEG to external storage, and on return a compressed copy is handed to the
 * fragment. The album path launches a multi-photo chooser capped at the stored limit and passes
 * the returned paths straight on. The publish action is forwarded to the fragment's onPublish.
 */
package com.calverio.life.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.ui.fragment.ActionSheet.ActionSheetListener;
import com.calverio.life.ui.fragment.PublishFragment;
import com.calverio.life.util.CheckPermissionUtils;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PublishActivity extends BaseTitleActivity implements ActionSheetListener {

    PublishFragment fragment;
    Intent intent;
    /**
     * onActivityResult tells the album result (1) from the camera result (2) by these request
     * codes.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_PICK_CAMAPTER = 2;
    private static final int REQUEST_PUBLISH = 3;
    private static final int CANCLE_PUBLISH_ACTIVITY = 200;

    /**
     * Full path the camera was told to write to, kept from the camera launch until
     * onActivityResult reads it.
     */
    String theLargeImagePath;
    /**
     * Set by showPictureActionSheet and sent to the chooser as its maximum selection count.
     */
    int photolimit = 0; // 选择图片数限制
    /**
     * Shared by the permission checks and by the case in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publish);
        setTopTxt("");
        // The fragment is declared in the layout, so it is looked up by id rather than added here.
        fragment = (PublishFragment) getSupportFragmentManager().findFragmentById(R.id.fm_publish);
        getSupportFragmentManager().beginTransaction().show(fragment);
    }

    @Override
    public void publish() {
        super.publish();
        fragment.onPublish();
    }

    // 获取图片地址
    public void showPictureActionSheet(int limit) {
        // The limit is stored before the check because the chooser may start later, from a
        // callback.
        photolimit = limit;
        // The callback's executeFuntion opens the sheet; a system permission answer with this
        // request code is handled in onRequestPermissionsResult.
        CheckPermissionUtils.checkPerMissionMore(PublishActivity.this, REQUEST_CODE_ASK_PERMISSIONS, new CheckPermissionUtils() {
            @Override
            public void executeFuntion() {
                showPopw();
            }
        }, AppConfig.PERMISSIONS1);

    }

    public void showPopw() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with publishGone in onPause, so the publish control follows the activity's
        // foreground state.
        publishVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        publishGone();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index follows the button order set in showPopw: 0 is take photo and 1 is choose from
        // album.
        switch (index) {
            case 0:
                addCreame();
                break;
            case 1:
                insertDummyContact();
                break;
        }
    }


    /**
     * 照相按钮点击 拍照获取图片
     */
    private void addCreame() {
        // 跳转到系统照相机
        String sdStatus = Environment.getExternalStorageState();
        String path = "";
        // Without mounted storage the path stays empty, and the else branch below toasts instead
        // of launching the camera.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Logger.i("sd卡挂载");
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + AppConfig.SDFILE_IMAGE_PATH;
            File fPath = new File(path);
            if (!fPath.exists()) {
                fPath.mkdirs();
            }
        }
        if (!StringUtils.isEmpty(path)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            // The name is "c_" plus a 14-digit timestamp down to the second, so one shot per
            // second gets its own file.
            String name = "c_" + df.format(new Date()) + ".jpg";
            Uri imageUri = Uri.fromFile(new File(path, name));
            // Kept so that onActivityResult can find the file the camera wrote.
            theLargeImagePath = path + name;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 指定照片保存路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_PICK_CAMAPTER);
        } else {
            PopupUtil.toast("无法保存照片，请检查SD卡是否挂载");
        }
    }

    /**
     * 申请SD卡写权限后打开相册选择图片
     */
    private void insertDummyContactWrapper() {
        CheckPermissionUtils.checkPerMissionOne(PublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_ASK_PERMISSIONS, "添加照片需要查看SD卡权限哦", new CheckPermissionUtils() {
            @Override
            public void executeFuntion() {
                insertDummyContact();
            }
        });
    }

    final void insertDummyContact() {
        // Custom chooser action; its result carries the picked paths under the PHOTO_PATHS extra
        // read in onActivityResult.
        intent = new Intent("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // The sheet opens only when exactly two results come back and both are granted;
                // any other count, or a denial, gives a toast.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showPopw();// 调用照片和相册选择框
                } else {
                    PopupUtil.toast("您已拒绝此功能所需要的权限");
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:// 相册返回的数据
                    // The chooser's path list is passed to the fragment unchanged.
                    ArrayList<String> listPaths = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                    for (String strings : listPaths) {
                    }
                    fragment.addGridViewData(listPaths);
                    break;
                case REQUEST_PICK_CAMAPTER:// 拍照返回的数据
                    // A blank path means no camera launch was recorded, so nothing is added.
                    if (StringUtils.isNotBlank(theLargeImagePath)) {
                        try {
                            File file = new File(theLargeImagePath);
                            if (file.exists()) {
                                File imageDir = new File(
                                        AppConfig.SDFILE_IMAGE_PATH);
                                if (!imageDir.exists()) {
                                    imageDir.mkdirs();
                                }
                                // The compressed copy keeps the original file name and is built
                                // from AppConfig.SDFILE_IMAGE_PATH alone. Only this copy's path
                                // reaches the fragment.
                                String tempPath = AppConfig.SDFILE_IMAGE_PATH
                                        + file.getName();
                                File compressedFile = new File(tempPath);
                                // 150 is passed through to compressImageAndSaveToFile. When that
                                // call returns false, nothing is added and no message is shown.
                                if (ImageUtils.compressImageAndSaveToFile(theLargeImagePath, compressedFile, 150)) {
                                    ArrayList<String> temp = new ArrayList<>();
                                    temp.add(tempPath);
                                    fragment.addGridViewData(temp);
                                }

                            }
                        } catch (Exception e) {
                            // Any exception while handling the photo ends in a retry toast.
                            e.printStackTrace();
                            PopupUtil.toast("照片处理失败，请重试");
                        }

                    }
                    break;
            }

        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
