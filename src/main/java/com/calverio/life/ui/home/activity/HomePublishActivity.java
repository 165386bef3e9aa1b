/*
 * Hosts the publish form, a PublishFragment taken from the layout, and feeds it photos from the
 * camera or from a multi-photo chooser. showPictureActionSheet stores the photo limit, checks
 * permissions and then shows an action sheet. Its first button starts a camera capture into a
 * timestamped file on external storage, and its second starts the chooser. onActivityResult hands
 * the chosen paths, or a compressed copy of the captured photo, to the fragment's grid. The title
 * bar's publish control is shown in onResume and hidden in onPause, and publish() passes the
 * action on to the fragment.
 */
package com.calverio.life.ui.home.activity;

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

/**
 * 发布界面
 */
public class HomePublishActivity extends BaseTitleActivity implements ActionSheetListener {

	private final static int CANCLE_PUBLISH_ACTIVITY = 200;
	/**
	 * Request codes tell the two picker results apart in onActivityResult;
	 * REQUEST_CODE_ASK_PERMISSIONS is the code onRequestPermissionsResult answers.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;
	private static final int REQUEST_PICK_CAMAPTER = 2;
	private static final int REQUEST_PUBLISH = 3;
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 0;
	Intent intent;
	/**
	 * Absolute path the camera is told to write to; it is set in addCreame and read back in
	 * onActivityResult, which arrives later in a separate callback.
	 */
	String theLargeImagePath;
	PublishFragment fragment;
	/**
	 * Maximum number of photos the chooser may return; it is passed along when the chooser is
	 * started.
	 */
	int photolimit = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_publish);
		super.setTopTxt("");
		fragment = (PublishFragment) getSupportFragmentManager().findFragmentById(R.id.lay_publish_view);
		getSupportFragmentManager().beginTransaction().show(fragment);
	}

	@Override
	public void publish() {
		super.publish();
		fragment.onPublish();
	}

	public void showPictureActionSheet(int photolimit) {
		// Stored before the permission check because the chooser may only be started later, after
		// the sheet and possibly the permission callback.
		this.photolimit = photolimit;
		CheckPermissionUtils.checkPerMissionMore(this, REQUEST_CODE_ASK_PERMISSIONS, new CheckPermissionUtils() {
			@Override
			public void executeFuntion() {
				showPopw();
			}
		}, AppConfig.PERMISSIONS1);
	}

	public void showPopw() {
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "从相册中选择").setCancelableOnTouchOutside(true).setListener(this)
				.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		super.publishVisible();

	}

	@Override
	public void onPause() {
		super.onPause();
		super.publishGone();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index follows the order given to setOtherButtonTitles in showPopw: 0 is the camera
		// title, 1 the album title.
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

	private void addCreame() {
		// Stays empty when external storage is not mounted, and the check below turns that into a
		// toast and an early return.
		String path = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Logger.i("sd卡挂载");
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.SDFILE_IMAGE_PATH;
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		if (StringUtils.isEmpty(path)) {
			PopupUtil.toast("无法保存照片，请检查SD卡是否挂载");
			return;
		}
		// 给新照的照片文件命名
		String filename = "c_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		Uri imageUri = Uri.fromFile(new File(path, filename));
		// Kept as a plain string so onActivityResult can reopen the file after the camera returns.
		theLargeImagePath = path + filename;
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQUEST_PICK_CAMAPTER);
	}

	private void insertDummyContactWrapper() {
		CheckPermissionUtils.checkPerMissionOne(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_ASK_PERMISSIONS, "添加照片需要查看SD卡权限哦", new CheckPermissionUtils() {

			@Override
			public void executeFuntion() {
				insertDummyContact();
			}
		});
		
	}

	final void insertDummyContact() {
		// Starts the chooser by an action string; PHOTO_LIMIT carries photolimit, and the selected
		// paths come back under PHOTO_PATHS.
		intent = new Intent("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS");
		intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_ASK_PERMISSIONS:
			// Needs exactly two results, both granted; any other length or a denial shows the
			// refusal toast instead of the sheet.
			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				showPopw();
			} else {
				PopupUtil.toast("您已拒绝此功能所需要的权限");
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored and add nothing to the grid.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_PHOTO:
				final ArrayList<String> photoList = data
						.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
				for (String p : photoList) {

				}
				// Chosen paths go to the grid as returned, without compression.
				fragment.addGridViewData(photoList);
				break;
			case REQUEST_PICK_CAMAPTER:
				if (StringUtils.isNotBlank(theLargeImagePath)) {
					try {
						File frontImage = new File(theLargeImagePath);
						// If the camera reports success but no file exists, nothing is added.
						if(frontImage.exists()){
							File folder=new File(AppConfig.SDFILE_IMAGE_PATH);
							if(!folder.exists()) folder.mkdirs();
							// The compressed copy keeps the captured file's name under
							// AppConfig.SDFILE_IMAGE_PATH.
							String FRONT_PATH=AppConfig.SDFILE_IMAGE_PATH+frontImage.getName();
							File compressFrontFile = new File(FRONT_PATH);
							boolean frontResult = ImageUtils.compressImageAndSaveToFile(
									theLargeImagePath, compressFrontFile, 150);
							// Only a true result from ImageUtils adds the compressed path, as a
							// one-item list, to the grid.
							if (frontResult) {
								ArrayList<String> imageList = new ArrayList<String>();
								imageList.add(FRONT_PATH);
								fragment.addGridViewData(imageList);
							}
						}

					} catch (Exception e) {
						Logger.i("照片处理失败: " + e);
						PopupUtil.toast("照片处理失败，请重试");
					}

				}
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
