/*
 * Lets the logged-in user link or unlink QQ, WeChat and Sina Weibo accounts through three check
 * boxes. Checking a box runs a ShareSDK login for that platform. Its onComplete passes the
 * platform's user id, name and avatar URL to bindAccount, which sends them to the server, while
 * unchecking a box calls cancelBind. Both server calls store the returned user on success, and the
 * success, failure and cancel callbacks call reflashData, which resets the boxes from the stored
 * user. The reflashing flag keeps those resets from starting new bind or cancel requests.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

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
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号绑定
 * 
 */
public class BindAccountActivity extends BaseTitleActivity {
	CheckBox cbx_qq, cbx_weixin, cbx_weibo;
	/**
	 * True only while reflashData is setting the boxes; the three check listeners return at once
	 * while it is set.
	 */
	private boolean reflashing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_account);
		// ShareSDK is initialised with the application context before any bind method builds a
		// platform.
		ShareSDK.initSDK(AppContext.getInstance());
	}

	@Override
	public void initView() {
		super.initView();
		
		setTopTxt("帐号绑定");
		
		cbx_weixin = (CheckBox) findViewById(R.id.cbx_weixin);
		cbx_weibo  = (CheckBox) findViewById(R.id.cbx_weibo);
		cbx_qq     = (CheckBox) findViewById(R.id.cbx_qq);
		
		// Shows the stored binding state as soon as the check boxes are found.
		reflashData();
	}

	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The user name is read from UserDao, so a logged-in user must be stored whenever this
		// page resumes.
		PVTJUtil.pv("帐号绑定", UserDao.getLoginUserInfo().getUserName(),"Android");
		// The Umeng page start and resume here pair with the page end and pause in onPause.
		MobclickAgent.onPageStart( "帐号绑定" );
		MobclickAgent.onResume(this);	
	}

	@Override
    public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "帐号绑定" );
		MobclickAgent.onPause(this);	
	}

	@Override
	public void initListeners() {
		super.initListeners();
		
		// 微信绑定
		cbx_weixin .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (reflashing) return;
						if (isChecked) {
							bindWeixin();
						} else {
							// The same type strings, WEIXIN, WEIBO and QQ, name the platform in
							// both bind and cancel requests.
							cancelBind("WEIXIN");
						}

					}
				});
		
		// 微博绑定
		cbx_weibo .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (reflashing) return;
						if (isChecked) {
							bindWeibo();
						} else {
							cancelBind("WEIBO");
						}

					}
				});
		
		// QQ绑定
		cbx_qq .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (reflashing) return;
						if (isChecked) {
							bindQQ();
						} else {
							cancelBind("QQ");
						}

					}
				});

	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}

	@Override
	public void setListeners() {
		super.setListeners();
	}

	public void bindWeibo() {
		PopupUtil.toast("微博登陆中...");
		SinaWeibo weibo = new SinaWeibo(AppContext.getInstance());
		// Any account the SDK holds for Weibo is cleared first, so showUser starts from a new
		// login; bindWeixin does the same, but bindQQ does not.
		weibo.removeAccount();
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(final Platform platform, int action, Throwable throwable) {
				PopupUtil.toast("登陆出错");
				reflashData();
			}

			@Override
			public void onComplete(final Platform platform, int status,
					final HashMap<String, Object> userData) {

				for (Map.Entry<String, Object> en : userData.entrySet()) {
				}

				// Weibo supplies id, name and avatar URL as keys of userData. WeChat and QQ
				// instead take id and name from platform.getDb() and read only the avatar from
				// userData.
				String id = userData.get("id").toString();
				String name = userData.get("name").toString();
				String description = userData.get("description").toString();
				String profile_image_url = userData.get("profile_image_url")
						.toString();

				String userInfo = "ID: " + id + ";\n用户名： " + name + ";\n描述："
						+ description + ";\n用户头像地址：" + profile_image_url;

				System.out.println("用户资料: " + userInfo);
				
				bindAccount("WEIBO",id,name,profile_image_url);
			}

			@Override
			public void onCancel(final Platform platform, int action) {
				PopupUtil.toast("登陆取消");
				reflashData();
			}
		});
		
		// The outcome of the login is reported through the listener set above.
		weibo.showUser(null);
	}

	public void bindWeixin() {
		PopupUtil.toast("微信登陆中...");
		Platform platform = ShareSDK.getPlatform(AppContext.getInstance(),
				Wechat.NAME);
		platform.removeAccount();
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(final Platform platform, int action, Throwable throwable) {
				PopupUtil.toast("登陆出错");
				reflashData();
			}

			@Override
			public void onComplete(final Platform platform, int status,
					final HashMap<String, Object> userData) {
				for (Map.Entry<String, Object> en : userData.entrySet()) {
				}

				String id = platform.getDb().getUserId();
				String name = platform.getDb().getUserName();
				// WeChat reports the avatar under the key headimgurl.
				String profile_image_url = userData.get("headimgurl").toString();

				bindAccount("WEIXIN",id,name,profile_image_url );
			}

			@Override
			public void onCancel(final Platform platform, int action) {
				PopupUtil.toast("登陆取消");
				reflashData();
			}
		});
		
		platform.showUser(null);
	}
	
	private void bindQQ() {
		PopupUtil.toast("QQ登陆中...");
		QQ qq = new QQ(AppContext.getInstance());
		qq.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(final Platform platform, int action, Throwable throwable) {
				PopupUtil.toast("登陆出错");
				reflashData();
			}

			@Override
			public void onComplete(final Platform platform, int status,
					final HashMap<String, Object> userData) {
				// 遍历hashmap
				for (Map.Entry<String, Object> en : userData.entrySet()) {
				}

				String id = platform.getDb().getUserId();
				String name = platform.getDb().getUserName();
				// QQ reports the avatar under the key figureurl_qq_2.
				String profile_image_url = userData.get("figureurl_qq_2")
						.toString();

				String userInfo = "ID: " + id + ";\n用户名： " + name
						+ ";\n用户头像地址：" + profile_image_url;
				System.out.println("用户资料: " + userInfo);
				
				bindAccount("QQ",id,name,profile_image_url);
			}

			@Override
			public void onCancel(final Platform platform, int action) {
				PopupUtil.toast("登陆取消");
				reflashData();
			}
		});
		
		qq.showUser(null);
	}

	/**
	 * 添加绑定
	 * @param strType  IM类型
	 * @param uid      用户标示
	 * @param nickname 昵称
	 * @param iconurl  头像地址
	 */
	private void bindAccount(String strType,String uid,String nickname,String iconurl ){
		UserTask.bindThirdApp(strType,uid,nickname,iconurl, new ApiCallBack2<UserModel>(){

			@Override
			public void onMsgSuccess(UserModel param) {
				super.onMsgSuccess(param);
				

				// The returned user replaces the stored one, so the reflashData call that follows
				// reads the new binding fields.
				UserDao.setLoginUserInfo(param);
				PopupUtil.toast("绑定成功");
				reflashData();
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();				
			}
			
			@Override
			public void onError2(ReturnStatus status) {
				super.onError2(status);
				// A failed bind redraws from the unchanged stored user, which puts the box back to
				// its state before the tap. Example: the user checks Weibo and the server rejects
				// it, so getImWeibo is still blank and the box is unchecked again.
				reflashData();
			}
			
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				reflashData();
			}
		});
	}
	
	/**
	 * 取消绑定
	 * @param strType
	 */
	private void cancelBind(String strType ){
		UserTask.cancelBindThirdApp(strType, new ApiCallBack2<UserModel>(){

			@Override
			public void onMsgSuccess(UserModel param) {
				super.onMsgSuccess(param);
				
				UserDao.setLoginUserInfo(param);
				PopupUtil.toast("取消绑定成功");
				reflashData();
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();				
			}
			
			@Override
			public void onError2(ReturnStatus status) {
				super.onError2(status);
				// Example: unbinding QQ fails, so getImQQ is still non-blank and the box is
				// checked again. Because reflashing is set during the redraw, this does not call
				// bindQQ.
				reflashData();
			}
			
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				reflashData();
			}
		});
	}
	
	/**
	 * 刷新数据
	 */
	private void reflashData(){
		// A box is checked only when the stored user has a non-blank id for that platform;
		// otherwise it is unchecked and enabled.
		UserModel model = UserDao.getLoginUserInfo();
		reflashing = true;
		
		// Each setChecked that changes a box's state also calls the listener from initListeners,
		// which ignores calls made during a refresh.
		if (StringUtils.isNotBlank(model.getImWeibo())) {
			cbx_weibo.setChecked(true);
		} else {
			cbx_weibo.setChecked(false);
			// Only unbound boxes are re-enabled; a bound box keeps whatever enabled state it
			// already had.
			cbx_weibo.setEnabled(true);
		}
		
		if (StringUtils.isNotBlank(model.getImQQ())) {
			cbx_qq.setChecked(true);
		} else {
			cbx_qq.setChecked(false);
			cbx_qq.setEnabled(true);
		}
		
		if (StringUtils.isNotBlank(model.getImWeixin())) {
			cbx_weixin.setChecked(true);
		} else {
			cbx_weixin.setChecked(false);
			cbx_weixin.setEnabled(true);
		}
		// The flag is cleared only after all three boxes are set, so later taps by the user reach
		// the listeners again.
		reflashing = false;
	}
}
