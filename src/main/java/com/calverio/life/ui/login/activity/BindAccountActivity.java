/*
 * Shows one checkbox for each third-party account (WeChat, Weibo, QQ). Each box mirrors whether
 * the stored login user holds a matching id, and a tap becomes a bind or unbind request. Checking
 * a box runs that ShareSDK platform's user-info flow; its onComplete takes an id, a name and an
 * avatar URL and passes them to bindAccount, which sends them to the server with a type string.
 * Unchecking calls cancelBind with the same type string. Each handled outcome ends in reflashData,
 * which resets all three boxes from the stored user, so a tapped box keeps its new state only if
 * the server's returned model confirms it.
 */
package com.calverio.life.ui.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 帐号绑定界面
 */
public class BindAccountActivity extends BaseTitleActivity {
	CheckBox cbx_weixin;
	CheckBox cbx_weibo;
	CheckBox cbx_qq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_bind);
		// ShareSDK is initialised here, before any of the bind methods creates a platform object.
		ShareSDK.initSDK(AppContext.getInstance());
	}

	@Override
	public void initView() {
		super.initView();
		setTopTxt("帐号绑定");
		cbx_weixin = (CheckBox) findViewById(R.id.cbx_weixin);
		cbx_weibo = (CheckBox) findViewById(R.id.cbx_weibo);
		cbx_qq = (CheckBox) findViewById(R.id.cbx_qq);
		// Sets the boxes from the stored user as soon as the views are found, before any listener
		// is attached.
		reflashData();
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		PVTJUtil.pv("帐号绑定",UserDao.getLoginUserInfo().getUserName(), "Android");
		MobclickAgent.onPageStart("帐号绑定");
		MobclickAgent.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帐号绑定");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		cbx_weixin.setOnClickListener(this);
		cbx_weibo.setOnClickListener(this);
		cbx_qq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A CheckBox toggles itself before its click listener runs, so checked is the state the
		// user just chose: true means bind and false means unbind.
		boolean checked = ((CheckBox) v).isChecked();
		switch (v.getId()) {
		case R.id.cbx_weixin:
			if (checked) {
				bindWeixin();
			} else {
				// These type strings, "WEIXIN", "WEIBO" and "QQ", are the same ones bindAccount
				// sends, so bind and unbind refer to the same account type on the server.
				cancelBind("WEIXIN");
			}

			break;
		case R.id.cbx_weibo:
			if (checked) {
				bindWeibo();
			} else {
				cancelBind("WEIBO");
			}
			break;
		case R.id.cbx_qq:
			if (checked) {
				bindQQ();
			} else {
				cancelBind("QQ");
			}

			break;
		default:
			break;
		}
	}

	public void bindWeibo() {
		PopupUtil.toast("微博登陆中...");
		SinaWeibo weixin = new SinaWeibo(AppContext.getInstance());
		// Clears the platform's stored account before showUser starts the login flow.
		weixin.removeAccount();
		weixin.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PopupUtil.toast("登陆出错");
				reflashData();
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Set<Entry<String, Object>> set = arg2.entrySet();
				for (Entry<String, Object> k : set) {
				}
				// For Weibo, the id, name and avatar URL are read from the profile map returned to
				// onComplete. The description is only logged and is not sent.
				String weiboId = arg2.get("id").toString();
				String userName = arg2.get("name").toString();
				String desc = arg2.get("description").toString();
				String headPhoto = arg2.get("profile_image_url").toString();

				String endString = "ID: " + weiboId + ";\n用户名： " + userName + ";\n描述：" + desc + ";\n用户头像地址：" + headPhoto;

				Logger.e("用户资料: " + endString);
				bindAccount("WEIBO", weiboId, userName, headPhoto);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				PopupUtil.toast("登陆取消");
				reflashData();
			}
		});
		weixin.showUser(null);// 执行登录，登录后在回调里面获取用户资料
	}

	public void bindWeixin() {
		PopupUtil.toast("微信登陆中...");
		
		Platform weixin = ShareSDK.getPlatform(AppContext.getInstance(), Wechat.NAME); 
		weixin.removeAccount();
		weixin.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PopupUtil.toast("登陆出错");
				reflashData();
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Set<Entry<String, Object>> set = arg2.entrySet();
				for (Entry<String, Object> k : set) {
				}

				// For WeChat, the id and name come from the platform's stored data after login,
				// and only the avatar URL comes from the returned map under "headimgurl".
				String weixinid = arg0.getDb().getUserId();
				String userName = arg0.getDb().getUserName();
				String headPhoto = arg2.get("headimgurl").toString();

				bindAccount("WEIXIN", weixinid, userName, headPhoto);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				PopupUtil.toast("登陆取消");
				reflashData();
			}
		});
		weixin.showUser(null);// 执行登录，登录后在回调里面获取用户资料
	}

	private void bindQQ() {
		PopupUtil.toast("QQ登陆中...");
		// Unlike the Weibo and WeChat flows, no removeAccount call comes before showUser here.
		Platform weixin = new QQ(AppContext.getInstance());
		weixin.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PopupUtil.toast("登陆出错");
				reflashData();
			}

			@Override
			public void onComplete(Platform arg, int arg1, HashMap<String, Object> arg2) {
				Set<Entry<String, Object>> set = arg2.entrySet();
				for (Entry<String, Object> k : set) {
				}

				// Like WeChat, QQ takes the id and name from the platform's stored data. The
				// avatar is read from "figureurl_qq_2".
				String qqId = arg.getDb().getUserId();
				String userName = arg.getDb().getUserName();
				String headPhoto = arg2.get("figureurl_qq_2").toString();
				String endString = "ID: " + qqId + ";\n用户名： " + userName + ";\n用户头像地址：" + headPhoto;

				System.out.println("用户资料: " + endString);
				bindAccount("QQ", qqId, userName, headPhoto);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				PopupUtil.toast("登陆取消");
				reflashData();
			}
		});
		weixin.showUser(null);// 执行登录，登录后在回调里面获取用户资料
	}

	/**
	 * Sends the account type, third-party id, display name and avatar URL. On success, storing the
	 * returned user before reflashData is what keeps the box checked; on server error or failure,
	 * reflashData reverts the box to the stored state.
	 */
	final void bindAccount(String userType, String thirdPartyId, String appName, String iconUrl) {
		UserTask.bindThirdApp(userType, thirdPartyId, appName, iconUrl, new ApiCallBack2<UserModel>() {
			@Override
			public void onMsgSuccess(UserModel data) {
				super.onMsgSuccess(data);
				UserDao.setLoginUserInfo(data);
				PopupUtil.toast("绑定成功");
				reflashData();
			}

			@Override
			public void onError2(ReturnStatus rs) {
				super.onError2(rs);
				reflashData();
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				reflashData();
			}

		});
	}

	/**
	 * Mirrors bindAccount for removal. The returned user, stored before the refresh, decides
	 * whether the box stays unchecked.
	 */
	private void cancelBind(String userType) {
		UserTask.cancelBindThirdApp(userType, new ApiCallBack2<UserModel>() {
			@Override
			public void onMsgSuccess(UserModel data) {
				super.onMsgSuccess(data);
				UserDao.setLoginUserInfo(data);
				PopupUtil.toast("取消绑定成功");
				reflashData();
			}

			@Override
			public void onError2(ReturnStatus rs) {
				super.onError2(rs);
				reflashData();
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				reflashData();
			}
		});
	}

	/**
	 * Derives each box only from the stored user, never from the tap. For example, if getImQQ()
	 * returns a non-blank id the QQ box is checked, and a blank value unchecks it.
	 */
	final void reflashData() {
		UserModel model = UserDao.getLoginUserInfo();
		if (StringUtils.isNotBlank(model.getImWeibo())) {
			cbx_weibo.setChecked(true);
		} else {
			cbx_weibo.setChecked(false);
		}
		if (StringUtils.isNotBlank(model.getImQQ())) {
			cbx_qq.setChecked(true);
		} else {
			cbx_qq.setChecked(false);
		}
		if (StringUtils.isNotBlank(model.getImWeixin())) {
			cbx_weixin.setChecked(true);
		} else {
			cbx_weixin.setChecked(false);
		}
	}
}
