/*
 * Shows the user's profile and a grid of their favorites. initView binds the views and image
 * options. initData and onResume fill the profile from the login user cached in UserDao.
 * requestDataFromNet fetches a fresh profile, writes it back to UserDao, shows it, and loads the
 * favorites into the grid. Tapping a favorite opens MainDetailActivity with that item's article.
 * The view fields are assigned in initView, so every other method that touches them depends on it
 * having run.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.adapter.ShouCangGridAdapter;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ShoucangModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.DetailPageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonCenterActivity extends BaseTitleActivity {
	TextView tv_name,tv_liuyan,tv_address;
	TextView tv_level,tv_jingyan,tv_jifen;
	ProgressBar pb_jingyan;
	LinearLayout ll_no_shoucang;
	MyGridView gv_shoucang;
	ImageView iv_round_head,iv_sex;
	ShouCangGridAdapter adapter;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups in initView can find any view.
		setContentView(R.layout.activity_personal_center);
	}

	@Override
	public void initView() {
		super.initView();
		showBackBtn();
		setRightImg(R.drawable.person_setting_menu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.start(PersonCenterActivity.this,
						SettingActivity.class);
			}
		});
		setTopTxt("个人中心");

		// universal-imageLoader
		imageLoader = ImageLoader.getInstance();
		// One default head drawable covers loading, an empty URI and a failed load. RGB_565 stores
		// 2 bytes per pixel instead of 4, which roughly halves the memory used by cached heads.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.personal_default_head) // 在加载时显示的图片
				.showImageForEmptyUri(R.drawable.personal_default_head) // uri为空时显示的图片
				.showImageOnFail(R.drawable.personal_default_head) // 加载失败时显示的图片
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		gv_shoucang = (MyGridView) findViewById(R.id.gv_shoucang);
		ll_no_shoucang = (LinearLayout) findViewById(R.id.ll_no_shoucang);
		// The grid starts hidden with the "no favorites" placeholder shown until a favorites
		// response arrives. INVISIBLE keeps the grid's space reserved in the layout.
		gv_shoucang.setVisibility(View.INVISIBLE);
		ll_no_shoucang.setVisibility(View.VISIBLE);
		iv_round_head = (ImageView) findViewById(R.id.iv_round_head);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_liuyan = (TextView) findViewById(R.id.tv_liuyan);
		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_jingyan = (TextView) findViewById(R.id.tv_jingyan);
		tv_level = (TextView) findViewById(R.id.tv_level);
		pb_jingyan = (ProgressBar) findViewById(R.id.pb_jingyan);
	}

	@Override
	public void initData() {
		super.initData();
		// An empty stored user id is treated as not logged in. Passing null makes showUserInfo
		// fill every field with placeholder text.
		if (StringUtils.isEmpty(UserDao.getUserId())) {
			PopupUtil.toast("您尚未登录");
			showUserInfo(null);
		} else {
			UserModel model = UserDao.getLoginUserInfo();
			showUserInfo(model);
		}
	}

	/**
	 * Fills the header from model, or from fixed placeholder strings when model is null. The head
	 * image is only reloaded for a non-blank URL, so otherwise the image already shown stays.
	 */
	private void showUserInfo(UserModel model) {
		if (model != null) {
			if (StringUtils.isNotBlank(model.getHeadImg())) {
				imageLoader.displayImage(model.getHeadImg(), iv_round_head, options);
			}
			iv_sex.setVisibility(View.VISIBLE);
			// nullStrToEmpty lets a null sex compare as "". Any value other than the two matched
			// strings hides the icon.
			if (StringUtils.nullStrToEmpty(model.getSex()).equals("男")) {
				iv_sex.setImageResource(R.drawable.sex_man);
			} else if (StringUtils.nullStrToEmpty(model.getSex()).equals("女")) {
				iv_sex.setImageResource(R.drawable.sex_woman);
			} else{
				iv_sex.setVisibility(View.INVISIBLE);
			}
			// The percent is a fraction string scaled by 100, so "0.37" becomes progress 37. A
			// blank value resets the bar to 0.
			if (StringUtils.isNotBlank(model.getUplevelPercent())) {
				pb_jingyan.setProgress((int) (Double.parseDouble(model
						.getUplevelPercent()) * 100));
			}else {
				pb_jingyan.setProgress(0);
			}
			tv_name.setText(StringUtils.isNotBlank(model.getUserName()) ? model.getUserName() : "匿名用户");

			tv_level.setText("LV " + model.getLevel());
			tv_jingyan.setText(String.valueOf(model.getExperience()));
			tv_jifen.setText("已获得" + String.valueOf(model.getIntegral())
					+ "个积分");

			tv_liuyan.setText(StringUtils.isNotBlank(model.getContent()) ? model.getContent() : "这家伙真懒，什么都没留下");
			tv_address.setText(StringUtils.isNotBlank(model.getCity())?model.getCity():"");
		}else{
			tv_name.setText("尚未登录");

			tv_level.setText("未知");
			tv_jingyan.setText("未知");
			tv_jifen.setText("未知");

			tv_liuyan.setText("这家伙真懒，什么都没留下");
			tv_address.setText("未知");
			iv_sex.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();
		gv_shoucang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, is the index into adapter, so the lookup depends
				// on getItemId returning the position. Negative ids are ignored.
				if (id >= 0) {
					ShoucangModel model = (ShoucangModel) adapter.getItem((int) id);
					Intent i = new Intent(PersonCenterActivity.this,MainDetailActivity.class);
					i.putExtra("MainItemModel", model.getArticle());
					startActivity(i);
				}
			}
		});
	}
	
	@Override
    public void requestDataFromNet() {
            super.requestDataFromNet();
            // Both requests run only when a user id is stored; otherwise the screen keeps what
            // initData showed.
            if (!StringUtils.isEmpty(UserDao.getUserId())) {
            UserTask.getUserInfo(UserDao.getUserId(), new ApiCallBack2<UserModel>() {
                @Override
                public void onStart() {
                    super.onStart();
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onMsgSuccess(UserModel param) {
                    super.onMsgSuccess(param);
                    // The fresh profile is cached before display, so a later onResume reads the
                    // updated values.
                    UserDao.setLoginUserInfo(param);
                    PersonCenterActivity.this.showUserInfo(param);
                }
            });
            DetailPageTask.getUserArticleFavorite(0,999,new ApiCallBack2<List<ShoucangModel>>() {
                @Override
                public void onMsgSuccess(List<ShoucangModel> param) {
                    super.onMsgSuccess(param);
                    // Each successful response builds a new adapter that replaces the previous
                    // one. The grid is made visible even when the returned list is empty.
                    adapter = new ShouCangGridAdapter(PersonCenterActivity.this, param);
                    gv_shoucang.setAdapter(adapter);
                    gv_shoucang.setVisibility(View.VISIBLE);
                    ll_no_shoucang.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onStart() {
                    super.onStart();
                    // Only the favorites request shows the wait dialog; onFinish hides it.
                    showWaitDialog();
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
                @Override
                public void onMsgFailure(String errMsg) {
                    // On failure the grid stays hidden and the placeholder remains visible.
                    super.onMsgFailure(errMsg);
                }
            });
            }
        }

	@Override
	public void onResume() {
		super.onResume();
		// Re-reading the cache on every resume refreshes the header from whatever UserDao holds
		// now, including data saved by the profile request.
		UserModel model = UserDao.getLoginUserInfo();
		showUserInfo(model);
	}

}
