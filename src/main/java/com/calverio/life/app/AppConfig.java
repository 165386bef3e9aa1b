/*
 * Gathers app-wide constants in one class: intent and bundle keys, server path fragments, server
 * result codes, shared typefaces, city index labels and permission groups. It also keeps a small
 * persistent key-value store. Each `get`, `set` and `remove` call reads a `Properties` file from
 * an app-private directory, and each write replaces the whole file. The store needs a context,
 * which only `getAppConfig` supplies, so instances should come from there. Class initialization
 * also builds several external-storage paths and loads three font assets.
 */
package com.calverio.life.app;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 */
public class AppConfig {

	/**
	 * Assigned only inside `getAppConfig`, on the call that creates the shared instance; an
	 * instance made with the public constructor keeps it null.
	 */
	private Context mContext;
	private static AppConfig appConfig;

	/**
	 * Two fixed payment-method labels; code that indexes this array depends on their order.
	 */
	public static final String[] zf_name = new String[] { "支付宝支付", "微信支付" };

	public static final String SETTING = "setting";
	public static final String SHOP = "shop";
	public static final String ACTIVITYID = "ACTIVITYID";
	public static final String ACTIVITY_ID = "activity_id";
	public static final int pull_to_refresh_time = 500;
	public static final int pull_to_loadmore_time = 500;
	public static final String DETIALURL = "detialUrl";
	public static final String TIME = "TIME";
	public static final String SUM = "SUM";
	public static final String SEARCHCODE = "searchcode";
	public static final String CURRENTINDEX = "currentindex";
	public static final String SELECTEDINDEX = "selectedindex";
	public static final String JF = "JF";
	public static final String ID = "id";
	public static final String ISURI = "isUri";
	public static final String INDEX = "index";
	public static final String FALGS = "falgs";
	public static final String USERMODEL = "USERMODEL";
	public static final int anonymous_result_code = 10001;// 匿名发帖请求码
	/*
	 * for photo view pager
	 */
	public static final String EXTRA_IMAGE = "PhotoViewPagerActivity:mViewPager";
	public static final String PUBLISH_SUCCESS = "publish_success";
	public static final String POST_COMMENT_SUCCESS = "post_comment_success";
	/*
	 * 第三方登陆类型
	 */
	public static final String OTHER_LOGIN = "other_login";
	// content detail
	public static final String ARTICLE_DETAIL_ONE = "1";
	// forum detail
	public static final String TOPIC_DETAIL_THREE = "3";
	// livetelecasts detail
	public static final String ACTIVITY_DETAIL_TWO = "2";
	// shop detail
	public static final String SHOP_DETAIL_FOUR = "4";
	// shop detail
	public static final String SHOP_DETAIL_FIVE = "5";
	public static final String DETAIL_ZERO = "0";

	public static int LOG_LEVEL = 0;
	public static String LOG_TAG = "Test";
	/**
	 * Evaluated once at class initialization from the external storage root, like the image and
	 * temp paths below.
	 */
	public static final String ERROR_LOG = Environment.getExternalStorageDirectory() + "/floralCache/error/";// 错误日志
	public static final boolean IS_OPEN_PAY_TEST = false;// use IS_OPEN_PAY_TEST
															// to open debug
	// mode
	public static final int NO = 0;
	public static final int OK = 1;
	public static final int OKBANG = 2;

	public static final int MINUS_ONE = -1;
	public static final int SEARCH_FOUR = 4;
	public static final int SEARCH_MAIN = 3;
	public static final String SDFILE_IMAGE_PATH = Environment.getExternalStorageDirectory()
			+ "/floralCache/image/";// SDCADE建立文件目录
	public static final String SDFILE_IMAGE_TEMP_PATH = Environment.getExternalStorageDirectory()
			+ "/floralCache/temp/";// SDCADE建立目录
	public static final String CLIENT_PLATFORM = "client-platform";
	public static final String CLIENT_CHANNEL = "client-channel";
	public static final String CLIENT_VERSION = "client-version";
	public static final String CLIENT_UNIQUE = "client_unique";
	public static final String CLIENT_TERMINAL = "client-terminal";

	public static final String AUTHOR = "AUTHOR";
	public static final String ENTITY = "ENTITY";
	public static final String JSINTERFACE = "JSInterface2";
	public static final String SERIALIZABLE = "Serializable";
	public static final String USERID = "userid";
	public static final String GOODID = "GOODID";
	public static final String GOODNAME = "GOODNAME";
	public static final String MODEL = "MODEL";
	public static final String ITEMID = "itemId";
	public static final String THEMEID = "themeId";
	public static final String PRICE = "PRICE";
	public static final String ORDERNUM = "ORDERNUM";
	public static final String PAYMENTTYPE = "PAYMENTTYPE";
	public static final String GOODSUREORDERBEAN = "GoodSureOrderbean";
	public static final String ORDERNO = "orderNo";
	public static final String ORDER_FROM_SELF_ = "000000000";
	public static final String ORDER_SELF_ADDRESSID = "bb15b706-10de-11e6-8fdb-288023a06360";
	public static final String ARTICLEID = "articleId";
	public static final String PHONENUM = "phoneNum";
	public static final String TITLE = "TITLE";
	public static final String IMGURL = "imgUrl";
	public static final String IMAGELIST = "imagelist";
	public static final String IMAGELISTNER = "imagelistner";
	public static final String ORDERID = "orderId";
	public static final String ORDERINTEGRAL = "orderIntegral";
	public static final String MAIN_IS_LIST = "mainIsList";
	public static final String DY_COUNT = "dy_count";
	//商品的详情
	public static final String GOODDTAILBEAN = "GoodDtailBean";
	public static final String GOODDTAIL_REMER = "GoodDtailRemer";
	public static final String COMMUNITYMODEL = "CommunityModel";
	public static final String COMMUNITYID = "communityId";
	public static final String USERSELF = "userself";
	public static final int USERSELF_FLAG = 5;
	public static final String CARTIDS = "cartIds";
	
	public static final String INTEGRAL = "integral";
	
	public static final String POSITION = "position";
	public static final String POSITION_GROUP = "position_group";

	public static final String ISLOCKED = "isLocked";

	//--------------Fragment Tag------------------------
	public static final String HOMEFRAGMENT = "HomeFragment";
	public static final String WALLPAPERFRAGMENT = "WallpaperFragment";
	public static final String COMMUNITYMAINFRAGMENT = "CommunityMainFragment";
	public static final String MAINITEMMODEL = "MainItemModel";
	public static final String PERSONALFRAGMENTGAI = "PersonalFragmentGai";
	public static final String MAINFRAGMENT = "MainFragment";

	public static final String USER_ID = "USERID";
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String SHOP_URL = "http://api.shop.example/rest";
	public static final String HOST_URL_ = "http://api.shop.example";
	public static final String SHOP_URL_H5 = "http://app.shop.example/shop";
	public static final String HOST_URL_1 = "http://app.shop.example";
	/**
	 * Concatenated once at class initialization; because it ends in "goodsId=", callers append the
	 * goods id directly.
	 */
	public static final String SHOP_DETAIL_URL = HOST_URL_1 + "/shop/PGoodsAction/goodsDetail.do?goodsId=";
	public static final String MALL_URL_NEW = "http://api.shop.example/cactus";
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_SECRET = "YOUR_APP_SECRET";

	public static final String CONTENT_URL = "http://app.shop.example/servlet";
	public static final String APP_DOWNLOAD = "http://www.shop.example/download/download.html";// 下载地址

	public static final String CC = "cc";
	public static final String MCC = "mcc";

	public static final String APP_IMAGE = "http://static.shop.example/UploadFiles/2016/07/19/app_icon.png";

	public static final String CHOICE = "CHOICE";
	public static final String APPUSER = "AppUser";// appuser实体
	public static final String KEY_LOAD_IMAGE = "KEY_LOAD_IMAGE";
	public static final String KEY_DOUBLE_CLICK_EXIT = "KEY_DOUBLE_CLICK_EXIT";

	public static final String KEY_FRITST_START = "KEY_FRIST_START";// 第一次启动应用
	/**
	 * These path fragments are relative. Ones ending in "=" expect the caller to append that
	 * parameter's value. Ones ending in "?" expect a complete query string appended.
	 */
	public static final String REGEDIT_CHACK_CODE= "/verifycode/regist?";//注册验证码
	public static final String LOGIN_CHACK_CODE= "/verifycode/login?";//登陆短息
	public static final String BIND_CHACK_CODE= "/verifycode/bind?";//绑定验证码

	public static final String BIND_PHONE_NEW = "/customer/onbind?customerId=";// 绑定手机号
	public static final String ALTER_BIND_PHONE = "/customer/exbind?customerId=";// 更换绑定手机号接口

	public static final String APP_RENZHENG = "/SysContentServlet?action=getDetail&id=48d4eac5-18e6-4d48-8695-1a42993e082e";
	public static final String APP_HTXQ_SERVICE = "/SysContentServlet?action=getDetail&id=af50c0f4-d048-419b-a2de-47bb47fb99a5";
	public static final String APP_INTEGREL = "/SysContentServlet?action=getDetail&id=309356e8-6bde-40f4-98aa-6d745e804b1f";
	public static final String APP_BUSINESS_COOPERATION = "/SysContentServlet?action=getDetail&id=e30840e6-ef01-4e97-b612-8b930bdfd8bd";
	public static final String APP_ABOUT_HTXQ = "/SysContentServlet?action=getDetail&id=0001c687-9393-4ad3-a6ad-5b81391c5253";
	// 社区首页
	public static final String CONTENT_HOME = "/communityHomePage/getHomePageForNewVersion";// 社区首页数据
	public static final String CONTENT_HOME_CLASSIFY = "/sysArticle/getArticleCartList";// 首页文章分类
	public static final String HOME_CLASSIFY_CONTENT = "/sysArticle/getCartArticleList";// 首页文章分类内容
	public static final String RI_QIAN = "/checkin/today";// 今日签到
	// 注册登录
	public static final String USER_REGEDIT = "/customer/regist?mobile=";// 注册
	public static final String LOGIN_THREE = "/customer/tplogin?app=";// 第三方登陆
	public static final String USER_LOGIN = "/customer/login?mobile=";// 用户登陆
	public static final String UNREAD_INFOMATION = "/information/unReadInformationCount?customerId="; // 留言条数
	public static final String CUSTOMER_SEND_MSG = "/information/saveCustomerSendMsg?"; // 发送消息到客服
	public static final String KEFU_CHAT_ORDER = "/information/customerServiceSessionList?customerNo="; // 顾客与客服的出来的对话集合
	public static final String CUSTOMER_CHATTO_KEFU = "/information/customerServiceNewsList?customerNo="; // 客服对话详情
	public static final String CUSTOMER_LOGOUT = "/customer/logout?customerId=";
	public static final String GET_USER_DETAIL = "/customer/detail?customerId=";

	// 商城
	public static final String SHOP_GET_BANNER = "/index/getBannerList";// 获取轮播图
	public static final String SHOP_GET_MIAN_THEME = "/index/getThemeGoods?city=";// 商城首页获取主题
	public static final String SHOP_GET_ZHUTI = "/index/getThemeBanner";// 商城首页获取主题轮播图
	public static final String SHOP_GET_BUY = "/index/getRecommendBanner";// 商城首页获取热销轮播图
	public static final String SHOP_GET_INTEGREL_LIST = "/index/getIntegrationGoods?city=";// 积分兑换列表
	public static final String SHOP_GET_FENLEI_LIST = "/index/getFirtItemList?type=";// 商品分类列表
	public static final String SHOP_GET_THEME_LIST = "/index/getTheThemeGoods?city=";// 主题商品列表
	public static final String SHOP_GET_SEARCH = "/index/goodsSearch?searchKey=";// 商城搜索
	public static final String SHOP_ADD_CART = "/cart/add?customerId=";// 加入购物车
	public static final String SHOP_GET_CART_LIST = "/cart/list?customerId=";// 购物车列表
	public static final String SHOP_CART_COUNT_ALTER = "/cart/quantity?customerId=";// 购物车数量修改
	public static final String SHOP_CART_DELETE = "/cart/delete?customerId=";// 删除购物车
	public static final String SHOP_PAY_BAO = "/order/payment/aliapp?customerId=";// 支付宝支付
	public static final String SHOP_PAY_WX = "/order/payment/wxapp?customerId=";// 微信支付
	public static final String SHOP_PAY_integral = "/order/payment/integral?customerId=";// 积分支付
	public static final String SHOP_GET_CART_COUNT = "/cart/count?customerId=";// 获取购物车数量
	public static final String SHOP_CART_UPDATE = "/cart/update?customerId=";// 去结算，通知后台修改
	public static final String SHOP_GOOD_SUREORDER_CART = "/order/confirm/cart?customerId=";// 确认订单，购物车进入
	public static final String SHOP_GOOD_SUREORDER = "/order/confirm/item?customerId=";// 确认订单，直接购买
	public static final String SHOP_MY_ORDER = "/order/list/all?customerId=";// 我的全部订单
	public static final String SHOP_MY_ORDER_COURSE_WAIT = "/order/list/unpay?customerId=";// 待付款
	public static final String SHOP_MY_ORDER_COURSE_WAITFH = "/order/list/unship?customerId=";// 待发货
	public static final String SHOP_MY_ORDER_COURSE_WAITSH = "/order/list/unreceive?customerId=";// 待收货
	public static final String SHOP_MY_ORDER_WULIU = "/order/express/query?companyCode=";// 物流
	public static final String SHOP_MY_ORDER_DETAILS = "/order/detail?customerId=";// 订单详情
	public static final String SHOP_MY_ORDER_DELETE = "/order/delete?customerId=";// 删除选中的订单
	public static final String SHOP_MY_ORDER_OK = "/order/receive?customerId=";// 确认收货
	public static final String SHOP_MY_ORDER_REMIND = "/order/alert?customerId=";// 提醒发货
	public static final String SHOP_MY_ORDER_CANCEL = "/order/cancel?customerId=";// 未支付时取消订单
	public static final String SHOP_MY_TAGAIN_ORDER = "/order/clone?customerId=";// 再次购买
	public static final String ADDR_LIST_NEW = "/address/receipt/all?customerId=";// 获取用户地址列表3
	public static final String ADDR_ADD_NEW = "/address/receipt/add?";// 新增用户地址3
	public static final String ADDR_DELETE_NEW = "/address/receipt/delete?";// 删除用户地址3
	public static final String ADDR_ALTER_NEW = "/address/receipt/update?";// 修改用户地址3
	public static final String ADDR_GET_SINGLE = "/address/receipt/get?customerId=";// 获得单个地址3
	public static final String ADDR_SET_DEFULT = "/address/receipt/setDefault?";// 设置地址默认3
	public static final String ADDR_CANCLE_DEFULT = "/address/receipt/setUnDefault?";// 取消地址默认3
	public static final String SHOP_GET_DOLE = "/coupon/receive?customerId=";// 领取
	public static final String SHOP_GET_PREFE = "/coupon/exchange?customerId=";// 兑换
	// 代金券
	public static final String SHOP_GET_PREFERENTIAL = "/coupon/list?customerId=";// 获取优惠券
	public static final String SHOP_DELETE_DOLE = "/coupon/delete?customerId=";// 删除优惠券
	public static final String SHOP_YOUHUIQUAN_TAN = "/msg/read?customerId=";// 优惠券弹窗
	public static final String SHOP_CART_SUBMIT = "/order/submit/cart?customerId=";// 购物车结算
	public static final String SHOP_CART_SUBMIT_SINGLE = "/order/submit/item?customerId=";// 单个商品结算
	public static final String SHOP_DETAIL_DETAIL = "/goods/detail?goodsId=";// 商品详情
	public static final String SHOP_YOUHUIQUAN_CHECK = "/coupon/check?customerId=";// 验证优惠券
	// 我的订单顶部轮播图
	public static final String SHOP_MY_ORDER_LED = "/index/getOrderBanner";// 我的订单顶部轮播图
	public static final String SHOP_MY_ORDER_CATEGORY_LISTINGS = "/index/getNextItemList?itemId=";// 获取一下级目录二级分类listings
	public static final String SHOP_MY_ORDER_CATEGORY_LISTINGS_ORDER = "/index/getItemGoods?type=";// 分类名称侧滑listings
	public static final String SHOP_MY_ORDER_CATEGORY_LISTINGS_ORDER_LED = "/index/getItemBanner";// 分类名称侧滑listings顶部轮播图

	// http请求拦截的错误码
	public static final String CODE_SUCESS = "000000";// 000000操作成功，执行接口功能成功
	public static final String CODE_FAILURE = "000001";// 000001操作失败，执行接口功能失败
	public static final String CODE_NULL = "010000";// 010000空指针异常，音符中参数为空指针异常
	public static final String CODE_ERROR = "010001";// 010001参数智能，请求参数无效，非法参数
	public static final String CODE_SERVICE_ERROR = "800000";// 800000服务异常，远程调用发生异常
	public static final String CODE_SYS_ERROR = "900000";// 系统错误，由接口层捕获的异常信息

	public static final String ACCOUNT = "ACCOUNT";// 用户名
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	public static final String FONTPATHLIGHT = "fonts/SIMHEI.TTF";
	public static final String FORUM_SIM = "fonts/simsun_htxq.otf";

	/**
	 * Loaded once when the class initializes, using AppContext.getInstance() for the asset
	 * manager, so that instance must already be available at that point. The path is a literal
	 * rather than FONTPATHLIGHT, so editing that constant does not change this typeface.
	 */
	public static Typeface FACE_FANG_BLACK = Typeface.createFromAsset(
			AppContext.getInstance().getAssets(), "fonts/SIMHEI.TTF");//黑体
	/**
	 * Uses the same file as FONTPATH but through its own literal; the two must be kept in step by
	 * hand.
	 */
	public static Typeface FACE_FANGZHENG = Typeface.createFromAsset(
			AppContext.getInstance().getAssets(), "fonts/FZLTXHJW.ttf");//方正兰亭细黑
	public static Typeface FACE_SIM = Typeface.createFromAsset(
			AppContext.getInstance().getAssets(), "fonts/simsun_htxq.otf");//宋体
	// 方正兰亭黑、方正准圆：assets 中没有这两种字体文件，用同系列的方正兰亭细黑
	public static Typeface FACE_FZLTH = FACE_FANGZHENG;
	public static Typeface FACE_FANZHENGZHUN = FACE_FANGZHENG;

	public static final String ZERO_ZERO = "\u00a50.0";
	public static final String ZERO_ZERO_MIN = "0.00";

	// 城市列表侧边索引标题
	public static String[] b = { "定位", "最近", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Parallel to `b`: both have 28 entries, two header labels followed by A to Z. Position i of
	 * `b1` is the long title for side-index label i of `b`.
	 */
	public static String[] b1 = { "当前定位城市", "最近访问城市",
			"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Same as `b` without the recent-cities entry, giving 27 entries; `bb1` holds the matching
	 * long titles at the same positions.
	 */
	public static String[] bb = { "定位", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public static String[] bb1 = { "当前定位城市", "A", "B",
			"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * A two-permission subset of PERMISSIONS_LOCATION: storage write and camera.
	 */
	public static final String[] PERMISSIONS1 = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA };

	public static final String[] PERMISSIONS_LOCATION = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.GET_ACCOUNTS };

	/**
	 * An instance built here has no context, so `get()` returns empty properties (the failure is
	 * caught) and writes only print a stack trace.
	 */
	public AppConfig() {
	}

	/**
	 * Creates the shared instance lazily. The context from the first call is kept for the life of
	 * the process, and contexts passed on later calls are ignored.
	 */
	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	/**
	 * Returns the default shared preferences, a store separate from the `Properties` file managed
	 * by `get`, `set` and `remove`.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Used both as the private directory name and as the file name inside it.
	 */
	private static final String APP_CONFIG = "config";

	/**
	 * Reads and parses the whole file on every call. It returns null when the key is absent, and
	 * also when the file is missing or unreadable, because `get()` then yields empty properties.
	 */
	public String get(String key) {
		Properties props = get();
		return (props != null) ? props.getProperty(key) : null;
	}

	public Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			// `getDir` creates the private directory if it does not exist yet, so only the file
			// itself can be missing (for example on first run).
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator
					+ APP_CONFIG);
			// Any failure here, including a missing file, is swallowed, and whatever was loaded so
			// far is returned, so callers cannot tell "empty" from "unreadable".
			props.load(fis);
		} catch (Exception e)
		{
		} finally {
			// If opening failed, `fis` is still null; the resulting exception is caught here
			// together with any close error.
			try {
				fis.close();
			} catch (Exception e)
			{
			}
		}
		return props;
	}

	/**
	 * Writes `p` as the complete file contents. Callers must pass every key they want kept, which
	 * is why `set` and `remove` first load the current properties.
	 */
	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			// Opening the stream truncates the existing file, so the earlier contents are gone
			// even if `store` then fails.
			fos = new FileOutputStream(conf);

			// With a null comment, `store` still writes a timestamp header line before the escaped
			// key=value entries.
			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			// Errors are only printed; the caller gets no signal that the write failed.
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * Merges into the stored values. For example, with a=1,b=2 on disk, passing b=3,c=4 writes
	 * a=1,b=3,c=4. Keys not passed are kept because the file is read first.
	 */
	public void set(Properties ps) {
		Properties props = get();
		props.putAll(ps);
		setProps(props);
	}

	public void set(String key, String value) {
		Properties props = get();
		// A null key or value makes `setProperty` throw NullPointerException before anything is
		// written.
		props.setProperty(key, value);
		setProps(props);
	}

	/**
	 * Each listed key is dropped, and absent keys are ignored. The file is rewritten even when no
	 * keys are given or none was present.
	 */
	public void remove(String... key) {
		Properties props = get();
		for (String k : key)
			props.remove(k);
		setProps(props);
	}

}
