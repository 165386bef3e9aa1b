/*
 * Builds the invite screen from three intent extras and wires its three invite entries. The
 * "display" extra decides whether a custom hint panel shows, and "displayProfit" decides whether
 * the second entry checks account binding and verification before opening ShareFriendsActivity.
 * The first entry opens a share sheet with a fixed image. The third, for a logged-in user only,
 * fetches share data from the server before opening the sheet. initView must run before
 * initListeners, because the listeners attach to the views and the BindAccountDialog that initView
 * creates.
 */
package com.calverio.life.core.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.mine.set.BindRevenueAccountActivity;
import com.calverio.life.core.mine.set.RealNameActivity;
import com.calverio.life.dialog.BindAccountDialog;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.ShareUtil;

import retrofit2.Response;

/**
 * 邀请小伙伴
 */
public class PersonInviteFriendsActivity extends BaseTitleActivity {

	private TextView invite_tv_1;
	private TextView invite_tv_2;
	private TextView invite_tv_3;
	/**
	 * 是否显示自定义提示内容
	 */
	private boolean display;
	private RelativeLayout joincom_rl;
	private TextView cotent_tv;
	/**
	 * 邀请好友自定义提示文字
	 */
	private String content;
	// 是否显示赚
	private boolean displayProfit;

	private BindAccountDialog bindAccountDialog;

	private ShareBean shareBean2;

	/**
	 * Chooses the next screen from stored user flags: without displayProfit it goes straight to
	 * ShareFriendsActivity; otherwise an unbound account goes to BindRevenueAccountActivity, a
	 * bound account that needs credit verification goes to RealNameActivity, and any other bound
	 * account goes to ShareFriendsActivity.
	 */
	private void getShareReq2() {// 邀请朋友里面要的数据
		if (displayProfit) {
			boolean bindStatus = UserDao.getAccountBindStatus();
			if (bindStatus) {
				boolean isCredited = UserDao.getRequireCreditVerified();
				if (isCredited) {
					startActivity(new Intent(this, RealNameActivity.class));
				} else {
					Intent intent = new Intent(this, ShareFriendsActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, BindRevenueAccountActivity.class);
				// Passes false because this branch is only reached when the stored bind status is
				// false.
				intent.putExtra("bind", false);
				startActivity(intent);
			}
		} else {
			startActivity(new Intent(this, ShareFriendsActivity.class));// 不需要实名认证
		}
	}

	/**
	 * Sends an asynchronous request keyed by the current user id; the share sheet appears only
	 * after a successful response with non-null data, and a failure shows nothing to the user.
	 */
	private void getShareReq3() {
		HtxqApiFactory.getApi().getShare(UserDao.getUserId()).enqueue(new CallBackAsCode<ApiResponse<ShareBean>>() {
			@Override
			public void onSuc(Response<ApiResponse<ShareBean>> response) {

				// Any exception here, such as a null response body, is only logged, so the tap
				// then has no visible effect.
				try {
					ShareBean shareBean = response.body().getData();
					if (shareBean != null) {
						String share_title = shareBean.caption;
						String image_url = shareBean.icon;
						String share_url = shareBean.link;
						String content = shareBean.content;
						// Uses share mode 4, while initShareData1 uses mode 2 with only an image.
						ShareUtil shareUtil = new ShareUtil(PersonInviteFriendsActivity.this, share_title, share_url, content, image_url, 4);
						shareUtil.showQuickOption();
					}
				} catch (Exception e) {
					Logger.e(Log.getStackTraceString(e));
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFail(String errCode, String errMsg) {

			}
		});
	}

	public void initView() {
		// Both flags default to false and content may be null when the caller omits them.
		this.display = getIntent().getBooleanExtra("display", false);
		this.displayProfit = getIntent().getBooleanExtra("displayProfit", false);
		this.content = getIntent().getStringExtra("content");
		joincom_rl = (RelativeLayout) findViewById(R.id.joincom_rl);
		cotent_tv = (TextView) findViewById(R.id.cotent_tv);
		// When display is false the panel keeps whatever visibility the layout gives it.
		if (display) {
			cotent_tv.setText(content);
			joincom_rl.setVisibility(View.VISIBLE);
		}
		invite_tv_1 = (TextView) findViewById(R.id.invite_tv_1);
		invite_tv_2 = (TextView) findViewById(R.id.invite_tv_2);
		invite_tv_3 = (TextView) findViewById(R.id.invite_tv_3);

		bindAccountDialog = new BindAccountDialog(this);
	}

	/**
	 * 设置分享内容和平台
	 */
	private void initShareData1() {

		// Only the image URL is filled in; title, link and content are passed as empty strings.
		String share_title = "";
		String image_url = "http://static.app.example/download/install.jpg";
		String share_url = "";
		String content = "";
		ShareUtil shareUtil = new ShareUtil(this, share_title, share_url, content, image_url, 2);
		shareUtil.showQuickOption();
	}

	public void initListeners() {
		invite_tv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initShareData1();
			}
		});
		invite_tv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getShareReq2();
			}
		});
		invite_tv_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Repeat taps caught by the fast-double-click check are dropped before the login
				// check, so they send no duplicate request.
				if (NetUtil.isFastDoubleClick()) {
					return;
				}
				if (UserDao.checkUserIsLogin() == false) {
					showLoginDialog();
					return;
				}

				getShareReq3();
			}
		});

		// Every exit path (close, bind, invite) records the preference before dismissing; the
		// checkbox case only flips the dialog's choice and keeps it open.
		bindAccountDialog.setOnQuickOptionformClickListener(new BindAccountDialog.OnQuickOptionformClick() {
			@Override
			public void onQuickOptionClick(int viewId) {
				switch (viewId) {
					case R.id.iv_close :
						rememberNoNotifyAgain();
						bindAccountDialog.dismiss();
						break;

					case R.id.checkbox :
						boolean choose = bindAccountDialog.getChoose();
						bindAccountDialog.set(!choose);
						break;
					case R.id.tv_bind :
						rememberNoNotifyAgain();
						// Does nothing while shareBean2 is null.
						startNextActivity();
						bindAccountDialog.dismiss();
						break;
					case R.id.tv_invite :
						rememberNoNotifyAgain();
						bindAccountDialog.dismiss();
						break;
				}
			}
		});
	}

	/**
	 * 记住再也不提示了
	 */
	private void rememberNoNotifyAgain() {
		// Writes only when the box is checked; leaving it unchecked does not clear a value stored
		// earlier.
		if (bindAccountDialog.getChoose()) {
			SharePreUtil.put("no_notify_again_invite", true);
		}
	}

	private void startNextActivity() {
		if (shareBean2 != null) {
			Intent intent = new Intent(this, BindRevenueAccountActivity.class);
			intent.putExtra("bind", shareBean2.bindStatus);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up its views.
		setContentView(R.layout.activity_person_invite_friends);
		setTopTxt("邀请好友");
		initView();

		initListeners();
	}

	/**
	 * 显示登录dialog
	 */
	private void showLoginDialog() {
		// Opens LoginActivity as a full screen rather than a dialog.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

}
