/*
 * Edits the logged-in user's profile in two independent flows. onCreate fills six text fields from
 * UserDao's stored user. save reads them back and sends them with UserTask.editUser; only after
 * the server reports success does it copy the same values into the stored user and close the
 * screen. The avatar flow goes through the system picker: onActivityResult reads the chosen
 * picture into memory and sends it Base64-encoded. It then fetches the user again, so the stored
 * copy and the shown avatar use the server's new image URL.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.PopupUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Own profile (nickname, sex, birthday, city, occupation, signature), opened from SettingActivity
 * and PersonalFragmentGaiNew. Written from those callers and from the request the old network layer
 * holds for it, UserTask.editUser (action editInfo): the fields start from the logged-in user and
 * "保存" sends them; on success the stored user is updated. Tapping the avatar picks a picture from the
 * gallery and sends it as the new head image (UserTask.changeHeadImage), then reloads the user. Opened
 * from a system message (extras FLAG "true" and ID), the message is deleted, as the notice screens do.
 */
public class PersonInfoActivity extends BaseTitleActivity {
	/**
	 * Request code that ties the gallery result in onActivityResult back to the avatar tap.
	 */
	private static final int PICK_HEAD = 1;
	private ImageView ivHead;
	private EditText etName, etSex, etBirthday, etCity, etOccupation, etContent;
	private TextView tvSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_person_info);
		setTopTxt("个人资料");
		ivHead = (ImageView) findViewById(R.id.iv_person_head);
		etName = (EditText) findViewById(R.id.et_person_name);
		etSex = (EditText) findViewById(R.id.et_person_sex);
		etBirthday = (EditText) findViewById(R.id.et_person_birthday);
		etCity = (EditText) findViewById(R.id.et_person_city);
		etOccupation = (EditText) findViewById(R.id.et_person_occupation);
		etContent = (EditText) findViewById(R.id.et_person_content);
		tvSave = (TextView) findViewById(R.id.tv_person_save);

		// With no stored user the fields stay empty, and save then sends whatever was typed,
		// possibly empty strings.
		UserModel user = UserDao.getLoginUserInfo();
		if (user != null) {
			ImageLoader.getInstance().displayImage(user.getHeadImg(), ivHead);
			etName.setText(user.getUserName());
			etSex.setText(user.getSex());
			etBirthday.setText(user.getBirthday());
			etCity.setText(user.getCity());
			etOccupation.setText(user.getOccupation());
			etContent.setText(user.getContent());
		}
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_HEAD);
			}
		});
		// Only the exact string "true" triggers the delete; the callback has no overrides, so the
		// screen adds no handling of its outcome.
		if ("true".equals(getIntent().getStringExtra("FLAG"))) {
			MessageTask.deleHongBao(getIntent().getStringExtra("ID"), new ApiCallBack2<Msg>());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Skips results of other requests, a cancelled pick and a result without a picture URI.
		if (requestCode != PICK_HEAD || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		byte[] bytes;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Copies the picture 8 KB at a time; read returns -1 at the end of the stream, which
			// stops the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			bytes = out.toByteArray();
		} catch (IOException | RuntimeException e) {
			PopupUtil.toast("读取图片失败");
			return;
		} finally {
			// Closes the stream on every path, including the failures above; an error while
			// closing is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		// NO_WRAP gives one Base64 line without line breaks. The picture is held in memory both as
		// bytes and as text, so a 3 MB photo takes about 3 MB plus 4 MB.
		UserTask.changeHeadImage(Base64.encodeToString(bytes, Base64.NO_WRAP), new ApiCallBack2<Msg>() {
			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				PopupUtil.toast(msg.getText());
				// The upload reply is only a message, so the user is fetched again; storing it
				// keeps the cached copy in step, and the avatar switches to the new URL.
				UserTask.getUserInfo(UserDao.getUserId(), new ApiCallBack2<UserModel>() {
					@Override
					public void onMsgSuccess(UserModel user) {
						super.onMsgSuccess(user);
						UserDao.setLoginUserInfo(user);
						ImageLoader.getInstance().displayImage(user.getHeadImg(), ivHead);
					}
				});
			}
		});
	}

	private void save() {
		// Values are trimmed and final so the success callback can store exactly what was sent.
		final String name = etName.getText().toString().trim();
		final String sex = etSex.getText().toString().trim();
		final String birthday = etBirthday.getText().toString().trim();
		final String city = etCity.getText().toString().trim();
		final String occupation = etOccupation.getText().toString().trim();
		final String content = etContent.getText().toString().trim();
		// editUser takes the signature (content) before occupation, the reverse of the field order
		// above.
		UserTask.editUser(name, sex, birthday, city, content, occupation, new ApiCallBack2<Msg>() {
			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				// The stored user changes only after server success, and finish is reached only
				// here, so on any other outcome the edits stay in the fields.
				UserModel user = UserDao.getLoginUserInfo();
				if (user != null) {
					user.setUserName(name);
					user.setSex(sex);
					user.setBirthday(birthday);
					user.setCity(city);
					user.setOccupation(occupation);
					user.setContent(content);
					UserDao.setLoginUserInfo(user);
				}
				PopupUtil.toast(msg.getText());
				finish();
			}
		});
	}
}
