/*
 * Builds the signed-in user's profile page: a header row with avatar, name, identity, signature,
 * badge and subscription counts, above a menu list whose eight entries link to the user's own
 * pages and the shop pages. onCreateView finds the views, attaches listeners and builds the menu
 * adapter from the two parallel arrays. Each onResume shows the cached login user, then requests
 * fresh user data. When that request finishes, it chains three more requests (menu items, cart
 * count, coupon text), each started from the previous one's callbacks. The last request pushes the
 * filled list back into the adapter.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.adapter.PersonalAdapter;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ImageList;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.GetMySubscribeListActivity;
import com.calverio.life.ui.activity.MessageSysListActivity;
import com.calverio.life.ui.activity.MyFavoriterListActivity;
import com.calverio.life.ui.activity.MyPublishListActivity;
import com.calverio.life.ui.activity.OtherActivity;
import com.calverio.life.ui.activity.PersonInfoActivity;
import com.calverio.life.ui.activity.SettingActivity;
import com.calverio.life.ui.activity.ShowHeadActivity;
import com.calverio.life.ui.shop.activity.GoodsCarListActivity;
import com.calverio.life.ui.shop.activity.IntergralActivity;
import com.calverio.life.ui.shop.activity.MyOrderActivity;
import com.calverio.life.ui.shop.activity.PreferentialActivity;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.lib.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header widgets and the settings button, and hands list-row
 * taps to onItemClickList.
 */
public class PersonalFragmentGai extends BaseFragment implements View.OnClickListener {
	private TextView tv_name;
	private TextView tv_liuyan, tv_dy_other, tv_already_dy;
	private TextView tv_qianming;
	private LinearLayout ll_dy_other, ll_already_dy;
	private ImageView iv_da_v;
	/**
	 * Built once in initView and reused for every avatar load, so showUserInfo must not run before
	 * initView.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;
	private Intent intent;
	private Typeface face;
	// list
	private ListView plv;
	private TextView top_txt;
	private ImageButton imgbut_right;
	private TextView tv_line_;
	/**
	 * Parallel to ICON: entry i gets title TV_TITLE[i] and icon ICON[i], and both arrays must keep
	 * the same length and order for initData's loop.
	 */
	private final static String[] TV_TITLE = {
			"我的专栏", "我的发布",
			"我的消息", "优惠券", "我的订单","购物车","积分兑换","其他" };
	private final static int ICON[] = {
									   R.drawable.r_02, R.drawable.r_06,
							           R.drawable.r_03,
							           R.drawable.r_07, R.drawable.zi_02 ,
							           R.drawable.r_021,R.drawable.r_04,R.drawable.r_08};
	private LinearLayout llPublishSelf;
	private TextView tvPublishSelf;
	private LinearLayout llSetBottom;
	ImageView iv_round_head;
	List<ImageList> imageLists;
	PersonalAdapter adapter;
	/**
	 * Cached login user, null while signed out; onNetGetSub and getYouCheck read it, and onResume
	 * and the user-info callback refresh it.
	 */
	UserModel model;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.fragment_personal_list, null);
		// Order matters: initLisenter attaches to views that initView looks up, and initData needs
		// the ListView that initView finds.
		initView(v);
		initLisenter();
		initData();
		return v;
	}

	@Override
	public void initView(View v) {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_avatar) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.no_avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.no_avatar) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // 构建完成
		face = AppConfig.FACE_FANGZHENG;
		// The header is inflated separately and added to the ListView before initData sets the
		// adapter, which older Android versions require for addHeaderView.
		View header = View.inflate(getActivity(), R.layout.fragment_personal_head, null);
		llPublishSelf = (LinearLayout) header.findViewById(R.id.ll_publish_self);
		tvPublishSelf = (TextView) header.findViewById(R.id.tv_publish_self);
		llPublishSelf.setVisibility(View.VISIBLE);

		tv_name = (TextView) header.findViewById(R.id.temp_0);
		plv = (ListView) v.findViewById(R.id.personal_list);
		plv.setSelector(R.drawable.listdrawable_listitem);
		tv_name.setTypeface(face);
		tv_name.setOnClickListener(this);

		tv_liuyan = (TextView) header.findViewById(R.id.tv_liuyan_2);
		tv_liuyan.setTypeface(face);

		tv_qianming = (TextView) header.findViewById(R.id.tv_personality_signature);
		tv_qianming.setTypeface(face);

		tv_dy_other = (TextView) header.findViewById(R.id.tv_dy_other);
		ll_dy_other = (LinearLayout) header.findViewById(R.id.ll_dy_other);

		tv_line_ = (TextView) header.findViewById(R.id.tv_line_);
		tv_already_dy = (TextView) header.findViewById(R.id.tv_already_dy);
		ll_already_dy = (LinearLayout) header.findViewById(R.id.ll_already_dy);

		top_txt = (TextView) v.findViewById(R.id.top_txt);
		imgbut_right = (ImageButton) v.findViewById(R.id.imgbut_right);
		llSetBottom = (LinearLayout) header.findViewById(R.id.ll_set_bottom);
		// Converts 20 dp to pixels for the current screen density before applying it as bottom
		// padding.
		llSetBottom.setPadding(0, 0, 0, DensityUtil.dp2px(getActivity(), 20.0F));

		iv_da_v = (ImageView) header.findViewById(R.id.iv_da_v);
		iv_round_head = (ImageView) header.findViewById(R.id.equip_head);
		
		//给listview的第一项添加头布局
		plv.addHeaderView(header);
	}

	@Override
	public void initData() {
		// When signed out, no adapter is built; onResume later calls initData again because
		// adapter is still null.
		if(StringUtils.isEmpty(UserDao.getUserId())){
			PopupUtil.toast("您尚未登录");
			showUserInfo(null);
		} else {
			model = UserDao.getLoginUserInfo();
			//构建适配器需要显示的集合
			imageLists = new ArrayList<>();
			// Copies each title/icon pair into an ImageList, giving eight rows in array order,
			// e.g. index 5 is the cart row.
			for (int i = 0; i < TV_TITLE.length; i++) {
				ImageList imageList = new ImageList();
				imageList.name = TV_TITLE[i];
				imageList.icon = ICON[i];
				imageLists.add(imageList);
			}

			// A non-blank auth string on the cached user is passed to the adapter as true.
			adapter = new PersonalAdapter(imageLists,isAuth(model.getAuth()));
			//构建完成的adapter放入listview
			plv.setAdapter(adapter);
		}
	}

	/**
	 * True for any auth value with a non-whitespace character; null, "" and "  " give false.
	 */
	final boolean isAuth(String auth){
	   return StringUtils.isNotBlank(auth);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.imgbut_right:

				intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);

				break;
			// Reads the login user fresh from UserDao, not the cached model, and passes its head
			// image address to the viewer as the "HEAD" extra.
			case R.id.equip_head: {
				//点击查看头象
				UserModel userModel = UserDao.getLoginUserInfo();
				Intent intent = new Intent(getActivity(), ShowHeadActivity.class);
				intent.putExtra("HEAD", userModel.getHeadImg());
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.zoomin, 0);
				break;
			}
			case R.id.ll_already_dy:
				// Flag 2 opens the list using the subscribeNum count, and flag 1 (next case) uses
				// mySubscibeNum.
				onNetGetSub(2);
				break;
			case R.id.ll_dy_other:
				onNetGetSub(1);
				break;
			case R.id.ll_publish_self://个人首页展示的自己发表的列表,点击的时候跳转到我的发布列表
				intent = new Intent(getActivity(), MyPublishListActivity.class);
				// Sets the same flag value that menu row 1 sets, so both entries open the publish
				// list the same way.
				intent.setFlags(2);
				startActivity(intent);
			default:
				break;
		}

	}

	@Override
	public void initLisenter() {
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.e("条目position"+position+"被点击了");
				Logger.e("条目id"+id+"被点击了");
				// Dispatches on the row id, not the position: the header row reports id -1 through
				// the ListView's header wrapper, while menu rows use the ids from PersonalAdapter.
				onItemClickList((int) id);
			}
		});
		iv_round_head.setOnClickListener(this);
		ll_dy_other.setOnClickListener(this);
		ll_already_dy.setOnClickListener(this);
		imgbut_right.setOnClickListener(this);
		llPublishSelf.setOnClickListener(this);
	}

	/**
	 * 点击list
	 *
	 * @param position
	 */
	final void onItemClickList(int position) {
		// Cases 0 to 7 follow the order of TV_TITLE; any other id is ignored.
		switch (position) {
			// -1 is the header row, which opens the profile editor.
			case -1:
				ActivityUtil.start(getActivity(), PersonInfoActivity.class);
				break;
			case 0: // 我的专栏
				intent = new Intent(getActivity(), MyFavoriterListActivity.class);
				startActivity(intent);
				break;
			case 1: // 我的发布
				intent = new Intent(getActivity(), MyPublishListActivity.class);
				intent.setFlags(2);
				startActivity(intent);
				break;
			case 2: // 我的消息
				intent = new Intent(getActivity(), MessageSysListActivity.class);
				startActivity(intent);
				break;
			case 3: // 优惠券
				intent = new Intent(getActivity(), PreferentialActivity.class);
				startActivity(intent);
				break;
			case 4: // 我的订单
				intent = new Intent(getActivity(), MyOrderActivity.class);
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(getActivity(), GoodsCarListActivity.class);
				startActivity(intent);
				break;
			case 6:
				intent = new Intent(getActivity(), IntergralActivity.class);
				startActivity(intent);
				break;
			case 7:
				intent = new Intent(getActivity(), OtherActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}

	}

	/**
	 * Passing null fills the header with signed-out placeholders and leaves the counts, avatar and
	 * badge as they were.
	 */
	final void showUserInfo(UserModel model) {
		if (model != null) {
			if (StringUtils.isNotBlank(model.getHeadImg())) {
				Logger.e("头像:" + model.getHeadImg());
				// Skips the load for a blank address so the ImageView keeps whatever it showed
				// before.
				imageLoader.displayImage(model.getHeadImg(), iv_round_head, options);
			}

			//未读消息总数
			int messageCount = model.messageCount;
			SharePreUtil.put("integral", model.getIntegral());
			tv_dy_other.setText("" + model.mySubscibeNum);
			tv_already_dy.setText("" + model.getSubscibeNum());
			tvPublishSelf.setText(""+model.bbsCount);
			top_txt.setText(
					StringUtils.isNotBlank(model.getUserName()) ? model
							.getUserName() : "匿名用户");
			tv_name.setText(
					StringUtils.isNotBlank(model.getUserName()) ? model
							.getUserName() : "匿名用户");
			// The identity line and its separator are shown or hidden together.
			if (model != null && TextUtils.isEmpty(model.getIdentity()) == false) {
				tv_line_.setVisibility(View.VISIBLE);
				tv_liuyan.setVisibility(View.VISIBLE);
				tv_liuyan.setText(model.getIdentity().equals("") ? "" : model.getIdentity());
			} else {
				tv_line_.setVisibility(View.GONE);
				tv_liuyan.setVisibility(View.GONE);
			}
			String qiaming = model.getContent();
			tv_qianming.setText(StringUtils.isNotBlank(qiaming) ? qiaming : "");

			// 按认证状态显示对应的标识
			if ("2".equals(model.getNewAuth()) || "3".equals(model.getNewAuth())) {
				// newAuth "2" or "3" shows the huang_v badge, "1" shows blue_v, and any other
				// value, including null, hides it.
				iv_da_v.setVisibility(View.VISIBLE);
				iv_da_v.setImageResource(R.drawable.huang_v);
			} else if ("1".equals(model.getNewAuth())) {
				iv_da_v.setVisibility(View.VISIBLE);
				iv_da_v.setImageResource(R.drawable.blue_v);
			}else {
				iv_da_v.setVisibility(View.GONE);
			}
		} else {
			// Signed-out state; only the name, identity and signature are reset.
			tv_name.setText("尚未登录");
			tv_line_.setVisibility(View.GONE);
			tv_liuyan.setVisibility(View.GONE);
			tv_qianming.setText("这家伙真懒，什么都没留下");
		}
	}

	/**
	 * 从网络获取用户数据
	 */
	public void requestDataFromNet() {
		// Does nothing while signed out, so the counts and menu chain that hang off onFinish never
		// start.
		if(!StringUtils.isEmpty(UserDao.getUserId())){
			UserTask.getUserInfo(UserDao.getUserId(), new ApiCallBack2<UserModel>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Starts the menu/cart/coupon chain once the user-info request is done.
					modificationList();
				}

				@Override
				public void onMsgSuccess(UserModel t) {
					super.onMsgSuccess(t);

					Logger.e("用户信息请求onMsgSuccess");

					// 保证userInfo是最新的
					UserDao.setLoginUserInfo(t);
					// Stores the reply first so later steps that read UserDao, such as
					// getCartNet's onFinish, see the new counts.
					model = UserDao.getLoginUserInfo();

					showUserInfo(t);
				}

			});
		}
	}

	/**
	 * 获得购物车数量
	 */
	final void getCartNet(final List<ImageList> list) {
		// Fills the list's count fields in place; the list needs at least seven entries because
		// indices 0 to 6 are written.
		UserTask.getCart(new ApiCallBack2<Msg<Double>>() {
			int fnQuantity;

			@Override
			public void onMsgSuccess(Msg<Double> t) {
				super.onMsgSuccess(t);
				// The server returns the count as a Double and intValue truncates it, e.g. 3.7
				// becomes 3.
				fnQuantity = t.getData().intValue();

				Logger.e("购物车数量请求成功onMsgSuccess:" + fnQuantity);
				if (list != null) {
					// Index 5 is the cart row in the TV_TITLE order.
					list.get(5).countDesc = fnQuantity;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				UserModel u = UserDao.getLoginUserInfo();
				if (list != null) {
					// Rows 0, 1, 2 and 6 take articleCount, bbsCount, messageCount and integral
					// from the stored login user, which the earlier user-info reply refreshed.
					list.get(0).countDesc = u.articleCount;
					list.get(1).countDesc = u.bbsCount;
					list.get(2).countDesc = u.messageCount;
					list.get(6).countDesc = u.getIntegral();
					// Only reached with a non-null list, so getYouCheck can index it without a
					// null check.
					getYouCheck(list);
				}
			}
		});
	}

	/**
	 * 获得优惠券数量
	 */
	final void getYouCheck(final List<ImageList> list) {
		MainPageTask.shopCheckYhy(new ApiCallBack2<String>() {
			@Override
			public void onMsgSuccess(String desc) {
				super.onMsgSuccess(desc);
				// Row 3 is the coupon row; the server's text goes into desc, not into the numeric
				// countDesc.
				list.get(3).desc = desc;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Final step of the chain: hands the filled list to the adapter, using the cached
				// model's auth for the flag.
				adapter.updateListview(list,isAuth(model.getAuth()));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人首页");
		// Reports the page view with the stored user's name before the signed-in check below.
		PVTJUtil.pv("个人首页", UserDao.getLoginUserInfo().getUserName(), "Android");
		if(StringUtils.isEmpty(UserDao.getUserId())){
			PopupUtil.toast("您尚未登录");
			showUserInfo(null);
		} else {
			model = UserDao.getLoginUserInfo();
			showUserInfo(model);
			// Builds the menu only on the first signed-in resume; later resumes reuse the adapter
			// and refresh it through the network chain.
			if (adapter == null) {
				initData();
			}
			requestDataFromNet();
			Logger.i("onResumep()");
		}
	}

	/**
	 * 打开订阅列表
	 */
	private void onNetGetSub(int flag) {
		// Uses the cached model as the signed-in test; its counts also go to the opened list.
		if (model == null) {
			PopupUtil.toast("您尚未登录");
			return;
		}
		intent = new Intent(AppContext.getInstance(), GetMySubscribeListActivity.class);
		// The mode travels in the intent's flags field, and the 5 below rides along as "userself".
		intent.setFlags(flag);
		intent.putExtra("userself", 5);
		intent.putExtra("id", UserDao.getUserId());
		if (flag == 1) {
			intent.putExtra("dy_count", model.mySubscibeNum);
		} else {
			intent.putExtra("dy_count", model.getSubscibeNum());

		}
		startActivity(intent);
	}

	//获得个人首页菜单显示项信息
	final void modificationList(){
		UserTask.modificationList(new ApiCallBack2<List<ImageList>>() {
			@Override
			public void onResultNullOrEmptyList(ApiResult<List<ImageList>> result) {
				// An empty or missing server list falls back to the local eight-entry list from
				// initData.
				super.onResultNullOrEmptyList(result);
				//从网络获得购物车数量
				getCartNet(imageLists);
			}

			@Override
			public void onMsgFailure(String errorMessage) {
				super.onMsgFailure(errorMessage);
				//失败也要从网络获得购物车数量
				getCartNet(imageLists);
			}

			@Override
			public void onMsgSuccess(List<ImageList> t) {
				// A server-supplied list replaces the local one for this refresh, and its order
				// must match the indices getCartNet and getYouCheck write.
				getCartNet(t);
				super.onMsgSuccess(t);
			}
		});
	}

}
