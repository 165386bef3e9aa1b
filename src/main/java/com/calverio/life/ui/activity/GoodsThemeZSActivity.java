/*
 * Shows a themed goods screen: a pull-to-refresh list whose header holds a WebView and an ad
 * image, whose footer is a fixed view, plus a share button in the title bar. initView inflates the
 * header and footer. initData adds them to the list, loads a fixed page in the WebView and sets an
 * adapter that starts empty. The button opens a ShareOptionDialog. Each choice checks that the
 * target app's package is installed, then builds ShareSDK parameters from mModel with app-name and
 * icon fallbacks and hands them to that platform, with errors and cancels reported by toast.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsThemeZSActivity extends BaseTitleActivity {

	/**
	 * Share icon in the title bar; initData makes it visible and initListeners routes its clicks
	 * to onClick.
	 */
	private ImageView right_img;
	private PullToRefreshListView plv;
	/**
	 * Inner ListView of plv; the header and footer are added to it, while the adapter is set
	 * through plv.
	 */
	private ListView mLv;
	private WebView mWv;
	private ImageView advertis;
	// Nothing fills it here, so a share sends the app-name and icon fallbacks below and no link.
	private SysActivityModel mModel = new SysActivityModel();//信息实体类

	/**
	 * Inflated in initView without a parent; initData looks up mWv and advertis inside it, so it
	 * must exist before initData runs.
	 */
	private View header;
	private View footer;

	/**
	 * Asset path read by Typeface.createFromAsset; used for the price and name text of each row,
	 * while FONTPATHLIGHT is used for the floral text.
	 */
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";// fonts/FZLTXHJW.ttf
	public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_zs);

	}

	@Override
	public void initView() {
		super.initView();
		setTopTxt("圣诞特辑");
		right_img = (ImageView) findViewById(R.id.right_img);
		plv = (PullToRefreshListView) findViewById(R.id.plv_goods);
		mLv = plv.getRefreshableView();
		header = View.inflate(this, R.layout.activity_goods_theme_header, null);
		footer = View.inflate(this, R.layout.goods_foot, null);

	}

	@Override
	public void initData() {
		super.initData();
		// header and plv are set by initView; if initData ran first, these lookups would throw
		// NullPointerException.
		mWv = (WebView) header.findViewById(R.id.wv_theme_shop);
		advertis = (ImageView) header.findViewById(R.id.img_goods_adver);

		plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Only this later setMode takes effect, so the list can be pulled from both the top and
		// the bottom.
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		right_img.setVisibility(View.VISIBLE);
		right_img.setImageResource(R.drawable.community_item_share);
		mLv.addHeaderView(header);
		mLv.addFooterView(footer);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");

		mWv.getSettings().setJavaScriptEnabled(true);

		// new Handler() binds to the UI thread's looper here, so smoothScrollPull runs on the UI
		// thread 500 ms after setup.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				plv.smoothScrollPull();
			}
		}, 500);

		mWv.setWebChromeClient(new WebChromeClient());

		mWv.setWebViewClient(new WebViewClient() {
			// Called for each key event the WebView offers to the host: it reloads the same fixed
			// page, then returns the default answer (false), so the WebView still handles the key
			// itself.
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				view.loadUrl("http://www.baidu.com");
				return super.shouldOverrideKeyEvent(view, event);
			}
		});

		// A null list makes the adapter start with an empty list, so only the header and footer
		// show.
		plv.setAdapter(new MyGoodsAdapter(null, this));

		// Loaded after both clients are set, so the first load already goes through them.
		mWv.loadUrl("http://www.baidu.com");
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// The activity itself is the listener, so clicks reach onClick below.
		right_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click; only right_img is handled here, by opening the
		// share options.
		super.onClick(v);
		switch (v.getId()) {

			case R.id.right_img:
				showQuickOption();
			break;
			default:
			break;

		}

	}

	/**
	 * Ends a refresh: stamps the label with DateUtil's current time, then onRefreshComplete hides
	 * the loading indicator.
	 */
	private void onFinishLoad() {
		plv.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentTime());
		plv.onRefreshComplete();
	}

	/**
	 * 快速操作
	 */
	private void showQuickOption() {
		// The dialog can be dismissed with back or by touching outside it; each share button
		// reports its view id to onQuickOptionClick.
		ShareOptionDialog shareOptionDialog = new ShareOptionDialog(this);
		shareOptionDialog.setCancelable(true);
		shareOptionDialog.setCanceledOnTouchOutside(true);
		shareOptionDialog
		        .setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
			        @Override
			        public void onQuickOptionClick(int id) {
				        // Each id maps to one target app package; if it is missing, a toast asks
				        // the user to install it and nothing is shared. For example, tapping
				        // imgbtn_share_qq without com.tencent.mobileqq installed only shows the QQ
				        // toast. Both WeChat buttons check the same package.
				        switch (id) {
					        case R.id.imgbtn_share_weixin:
						        if (isAppInstalled(GoodsThemeZSActivity.this,
						                "com.tencent.mm")) {
							        shareToWechat();
						        } else {
							        Toast.makeText(GoodsThemeZSActivity.this,
							                "请安装手机微信后分享", Toast.LENGTH_SHORT)
							                .show();
						        }
					        break;
					        case R.id.imgbtn_share_weibo:
						        if (isAppInstalled(GoodsThemeZSActivity.this,
						                "com.sina.weibo")) {
							        shareToSina();
						        } else {
							        Toast.makeText(GoodsThemeZSActivity.this,
							                "请安装新浪微博后分享", Toast.LENGTH_SHORT)
							                .show();
						        }
					        break;
					        case R.id.imgbtn_share_qq:
						        if (isAppInstalled(GoodsThemeZSActivity.this,
						                "com.tencent.mobileqq")) {
							        shareToQQ();
						        } else {
							        Toast.makeText(GoodsThemeZSActivity.this,
							                "请安装手机QQ后分享", Toast.LENGTH_SHORT)
							                .show();
						        }
					        break;
					        case R.id.imgbtn_share_friends:
						        if (isAppInstalled(GoodsThemeZSActivity.this,
						                "com.tencent.mm")) {
							        shareToWechatfriend();
						        } else {
							        Toast.makeText(GoodsThemeZSActivity.this,
							                "请安装手机微信后分享", Toast.LENGTH_SHORT)
							                .show();
						        }
					        default:
					        break;
				        }
			        }
		        });
		shareOptionDialog.show();
	}

	// 判断APP是否安装
	private boolean isAppInstalled(Context context, String packagename) {
		// getPackageInfo throws NameNotFoundException when no package has that name; the catch
		// turns it into null and so into false.
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
			        packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 分享到新浪
	 */
	private void shareToSina() {
		// For Weibo the link goes inside the text: content (or the app name when content is
		// blank), a space, then shareUrl. For example, content "Rose" and shareUrl "u" give "Rose
		// u".
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("花田小憩");
		sp.setUrl(mModel.shareUrl);

		sp.setText((StringUtils.isNotBlank(mModel.content) ? mModel.content
		        : "花田小憩") + " " + mModel.shareUrl);

		// Only a null img falls back to the fixed app icon URL; any other value is sent as is. The
		// other share methods repeat this rule.
		String szImagePath = mModel.img;
		if (szImagePath != null) {
			sp.setImageUrl(szImagePath);
		} else {
			sp.setImageUrl("http://static.app-host.example/UploadFiles/2016/07/19/app_icon.png");
		}
		// The listener is set before share() so it receives the result; errors and cancels show a
		// toast, while onComplete shows nothing.
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);

		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i,
			        HashMap<String, Object> hashMap) {
				for (Map.Entry<String, Object> entry : hashMap.entrySet()) {

				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				PopupUtil.toast("分享取消");

			}
		});
		// 执行分享
		weibo.share(sp);
	}

	/**
	 * 分享到微信
	 */
	private void shareToWechat() {

		// For WeChat the link goes through setUrl and the text is plain; SHARE_WEBPAGE below sends
		// title, text, image and link as a web page share.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle("花田小憩");
		sp.setUrl(mModel.shareUrl);
		sp.setTitleUrl(mModel.shareUrl);
		sp.setText(StringUtils.isNotBlank(mModel.content) ? mModel.content
		        : "花田小憩");
		String szImagePath = mModel.img;
		if (szImagePath != null) {
			sp.setImageUrl(szImagePath);
		} else {
			sp.setImageUrl("http://static.app-host.example/UploadFiles/2016/07/19/app_icon.png");
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform qzone = ShareSDK.getPlatform(Wechat.NAME);

		qzone.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i,
			        HashMap<String, Object> hashMap) {
				for (Map.Entry<String, Object> entry : hashMap.entrySet()) {

				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				PopupUtil.toast("分享取消");

			}
		});
		qzone.share(sp);
	}

	/**
	 * 分享到微信朋友圈
	 */
	private void shareToWechatfriend() {
		// Here the title is the content (or the app name when blank), not the fixed app name used
		// by the other share targets.
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle(StringUtils.isNotBlank(mModel.content) ? mModel.content
		        : "花田小憩");
		sp.setUrl(mModel.shareUrl);
		sp.setText(StringUtils.isNotBlank(mModel.content) ? mModel.content
		        : "花田小憩");

		String szImagePath = mModel.img;
		if (szImagePath != null) {
			sp.setImageUrl(szImagePath);
		} else {
			sp.setImageUrl("http://static.app-host.example/UploadFiles/2016/07/19/app_icon.png");
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i,
			        HashMap<String, Object> hashMap) {
				for (Map.Entry<String, Object> entry : hashMap.entrySet()) {

				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				PopupUtil.toast("分享取消");

			}
		});
		wechat.share(sp);
	}

	/**
	 * 分享到QQ
	 */
	private void shareToQQ() {
		// QQ takes titleUrl as the link behind the title, so both it and url carry shareUrl;
		// unlike the WeChat targets, no share type is set.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("花田小憩");
		sp.setUrl(mModel.shareUrl);
		sp.setTitleUrl(mModel.shareUrl); // 标题的超链接

		sp.setText(StringUtils.isNotBlank(mModel.content) ? mModel.content
		        : "花田小憩");
		String szImagePath = mModel.img;
		if (szImagePath != null) {
			sp.setImageUrl(szImagePath);
		} else {
			sp.setImageUrl("http://static.app-host.example/UploadFiles/2016/07/19/app_icon.png");
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i,
			        HashMap<String, Object> hashMap) {
				for (Map.Entry<String, Object> entry : hashMap.entrySet()) {

				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				PopupUtil.toast("分享取消");

			}
		});
		// 执行分享
		qq.share(sp);
	}

	/**
	 * Non-static inner class because its font fields read the activity's assets through getAssets.
	 */
	public class MyGoodsAdapter extends BaseAdapter {

		private List<String> goods;
		private Context context;
		ImageLoader imageLoader;
		DisplayImageOptions options;
		/**
		 * Both typefaces are loaded from assets each time an adapter is built, then reused for
		 * every row.
		 */
		private Typeface face = Typeface.createFromAsset(getAssets(),
		        FONTPATHLIGHT);
		private Typeface face1 = Typeface.createFromAsset(getAssets(),
		        FONTPATH);

		public MyGoodsAdapter(List<String> newGoods, Context context) {

			// A null or empty list becomes a fresh ArrayList, so goods is never null; a non-empty
			// list is kept by reference, not copied.
			if (newGoods != null && newGoods.size() > 0) {
				this.goods = newGoods;

			} else {
				this.goods = new ArrayList<String>();
			}
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// RGB_565 stores 2 bytes per pixel instead of 4, halving decoded bitmap memory but
			// dropping alpha.
			options = new DisplayImageOptions.Builder()
					        .showImageOnLoading(R.drawable.left_zhanwei)
					        // 设置图片在下载期间显示的图片
					        .showImageForEmptyUri(R.drawable.left_zhanwei)
					        // 设置图片Uri为空或是错误的时候显示的图片
					        .showImageOnFail(R.drawable.left_zhanwei)
					        // 设置图片加载/解码过程中错误时候显示的图片
					        .cacheInMemory(true)
					        // 设置下载的图片是否缓存在内存中
					        .cacheOnDisc(true)
					        // 设置下载的图片是否缓存在SD卡中
					        .considerExifParams(true)
					        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					        .bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {

			// Returns 0 for an empty list; for example, 3 goods give 3 rows between the header and
			// the footer.
			return goods != null && goods.size() > 0 ? goods.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh = null;

			// convertView is a recycled row or null; only new rows are inflated and have their
			// child views looked up and stored as the tag, so recycled rows reuse the holder
			// without findViewById.
			if (convertView == null) {

				convertView = View.inflate(context,
				        R.layout.goods_theme_item, null);

				vh = new ViewHolder();

				vh.img_goods_theme1 = (ImageView) convertView
				        .findViewById(R.id.img_goods_theme1);
				vh.tv_goods_floral1 = (TextView) convertView
				        .findViewById(R.id.tv_goods_floral1);
				vh.tv_goods_jg1 = (TextView) convertView
				        .findViewById(R.id.tv_goods_jg1);
				vh.tv_goods_name1 = (TextView) convertView
				        .findViewById(R.id.tv_goods_name1);
				convertView.setTag(vh);

			} else {

				vh = (ViewHolder) convertView.getTag();

			}

			// Fonts are reapplied on every bind, whether the row is new or recycled.
			vh.tv_goods_floral1.setTypeface(face);
			vh.tv_goods_jg1.setTypeface(face1);
			vh.tv_goods_name1.setTypeface(face1);
			// The image URI is null, so the options show left_zhanwei, the empty-URI image, on
			// every row.
			imageLoader.displayImage(null, vh.img_goods_theme1, options);
			return convertView;
		}

		/**
		 * Holds one row's child views; stored as the row's tag in getView.
		 */
		public class ViewHolder {

			ImageView img_goods_theme1;
			TextView tv_goods_floral1;
			TextView tv_goods_jg1;
			TextView tv_goods_name1;

		}
	}

}
