/*
 * Sends article and news requests for the detail, favorite, like, share, topic and banner screens,
 * each as one asynchronous call that returns nothing to the caller. Every public method builds an
 * anonymous AsyncTaskWrapper: its onGetData makes a blocking HTTP call and returns the body text,
 * and its onParseJson turns that text into an ApiResult for the supplied callback. Two backends
 * are used. Servlet endpoints take an action parameter plus userId and are posted through
 * BaseHttpUtil. Api endpoints take query strings or a customerId and go through OkHttpUtil. The
 * only shared state is the user's id and token, read from UserDao when each request runs, and the
 * AjaxCallBack overloads route through execRaw to return the body unparsed.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.bean.ArticleDetailsBean;
import com.calverio.life.bean.EditeShareBean;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShoucangModel;
import com.calverio.life.bean.ShufflingImgBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.BaseHttpUtil;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and keeps no fields, so each call builds a fresh parameter map and
 * reads UserDao again.
 */
public class DetailPageTask {
	
	/**
	 * 花讯详情页面数据
	 */
	public static void getHomeDetail(String userId,final String articleId, ApiCallBack<ArticleDetailsBean> callBack) {
		// The wrapper is created and executed in one expression; the caller gets no handle, so
		// results arrive only through callBack.
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				// Ids are concatenated into the query exactly as passed; userId "7" and articleId
				// "42" give a URL ending in ?uId=7&aId=42, and a null argument becomes the text
				// null.
				String url = "http://api.blossom.example/cactus/sysArticle/getArticleInfo?uId="+userId+"&aId=" + articleId;
				return OkHttpUtil.getSync(url);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				Logger.e("文章详情信息:"+jsonStr);
				// The anonymous TypeToken subclass keeps the full generic type
				// Msg<ArticleDetailsBean> at runtime so Gson can build the nested bean; a plain
				// class literal would lose the type argument.
				return ApiResult.createByMsgWithListNew(jsonStr,
						new TypeToken<Msg<ArticleDetailsBean>>() {
						});
			}
		}.execute();
	}
	
	/**
	 * 去分享页面数据
	 */
	public static void getShareDetail(final String id,String type, ApiCallBack<EditeShareBean> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				// type is appended after id with no checks; both go into the query string exactly
				// as passed.
				String url = "http://api.blossom.example/cactus/topNews/topNewsInfo?id="+id+"&type="+type;
				return OkHttpUtil.getSync(url);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				Logger.e("头条分享信息获取jsonStr:"+jsonStr);
				return ApiResult.createByMsgWithListNew(jsonStr,
						new TypeToken<Msg<EditeShareBean>>() {
						});
			}
		}.execute();
	}
	
	/**
	 * 每日一学页面数据
	 */
	public static void getMainDetail(final String articleId, ApiCallBack<MainItemModel> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData()throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				// The servlet picks its operation from the action value, so one URL serves several
				// requests; here it asks for the article detail.
				params.put("action", "getArticleDetail");
				params.put("articleId", articleId);
				// userId is added only when non-blank, so a request without a logged-in user
				// carries no userId key at all.
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("userId", UserDao.getUserId());
				}
				// Unlike userId, the token is put without a blank check, so the key is always
				// present and holds whatever UserDao returns, null included.
				params.put("token", UserDao.getUserToken());
				return BaseHttpUtil.postBaseHttpURLConnection("http://app.blossom.example/servlet/SysArticleServlet", params);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				Logger.e("文章详情:"+jsonStr);
				// Parsed with createByMsgWithList, not the New variant that getHomeDetail uses for
				// the api host.
				return ApiResult.createByMsgWithList(jsonStr,
						new TypeToken<Msg<MainItemModel>>() {
						});
			}
		}.execute();
	}
	
	/**
	 * 每日一学页面收藏
	 */
	public static void addShouCang(final String articleId, ApiCallBack<Msg> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				// Favorites, likes, shares, their cancels and the favorites list all post to this
				// one servlet; only the action value separates them, so changing it sends the call
				// to a different operation.
				params.put("action", "addFavo");
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("userId", UserDao.getUserId());
				}
				// A blank id or token is left out rather than sent empty, so the form body has no
				// empty fields.
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return BaseHttpUtil.postBaseHttpURLConnection("http://app.blossom.example/servlet/UserArticleFavoriteServlet", params);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				// The reply is read as a plain Msg with no entity type, which matches the raw Msg
				// type of the callback.
				return ApiResult.createBySimpleMsgStr(jsonStr);
			}
		}.execute();
	}
	
	/**
	 * 每日一学页面点赞
	 */
	public static void addZan(final String articleId, ApiCallBack<Msg> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				// "appoint" is the like operation on this servlet; cancelAppoint below reverses it
				// with the same keys.
				params.put("action", "appoint");
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("userId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return BaseHttpUtil.postBaseHttpURLConnection("http://app.blossom.example/servlet/UserArticleFavoriteServlet", params);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				return ApiResult.createBySimpleMsgStr(jsonStr);
			}
		}.execute();
	}
	
	/**
	 * 花讯详情页收藏
	 */
	public static void addFavorite(final String articleId, ApiCallBack<Msg> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				// The api host names the user customerId, while the servlet methods use userId;
				// keep the key matching the endpoint family when copying parameter code.
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("customerId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return OkHttpUtil.postSync("http://api.blossom.example/cactus/sysArticle/addFavorite", params);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				// createBySimpleMsgStrNew is also used by cancleFavorite, the matching delete on
				// this host.
				return ApiResult.createBySimpleMsgStrNew(jsonStr);
			}
		}.execute();
	}
	
	/**
	 * 取消花讯收藏
	 * 
	 * @param articleId
	 * @param callBack
	 */
	public static void cancleFavorite(final String articleId, ApiCallBack<Msg> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("customerId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				// Same body as addFavorite with only the path changed, so a change to one
				// parameter set usually belongs in both.
				return OkHttpUtil.postSync("http://api.blossom.example/cactus/sysArticle/delFavorite", params);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				return ApiResult.createBySimpleMsgStrNew(jsonStr);
			}
		}.execute();
	}
	
	/**
	 * 每日一学页面分享
	 */
	public static void addShare(final String articleId, ApiCallBack<Msg> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				// "share" records a share against articleId on the servlet; no share channel or
				// target is sent.
				params.put("action", "share");
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("userId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return BaseHttpUtil.postBaseHttpURLConnection("http://app.blossom.example/servlet/UserArticleFavoriteServlet", params);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				return ApiResult.createBySimpleMsgStr(jsonStr);
			}
		}.execute();
	}
	
	/**
	 * 分享头条以后增量
	 * @param articleId
	 * @param callBack
	 */
	public static void editeShare(final String articleId, ApiCallBack<Msg> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
		    	// Only the id is sent; this GET carries no user id or token.
		    	String url = "http://api.blossom.example/cactus/topNews/noteShare?id="+articleId;
		    	return OkHttpUtil.getSync(url);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				Logger.d("jsonStr", jsonStr);
			    return ApiResult.createBySimpleMsgStr(jsonStr);
			}
		}.execute();
	}

	/**
	 * 上报用户操作
	 */
	public static void shareAndSave(final String action, ApiCallBack<Msg> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				Map<String,String> params = new HashMap<String,String>();
				// The action string is passed through unchanged, so the caller decides which
				// operation is reported; a null action is stored as a null map value.
				params.put("action",action);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("customerId", UserDao.getUserId());
				}
				if(StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
		    	return OkHttpUtil.postSync("http://api.blossom.example/cactus/checkin/report",params);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				Logger.d("jsonStr", jsonStr);
			    return ApiResult.createBySimpleMsgStr(jsonStr);
			}
		}.execute();
	}
	
	/**
	 * 获取用户收藏文章列表
	 */
	public static void getUserArticleFavorite(final int currentPageIndex,final int pageSize, ApiCallBack<List<ShoucangModel>> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData()throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "getList");
				// Page values are sent as decimal text: page 2 with pageSize 10 becomes
				// currentPageIndex "2" and pageSize "10". Zero or negative values are sent
				// unchanged.
				params.put("currentPageIndex", String.valueOf(currentPageIndex));
			    params.put("pageSize",String.valueOf(pageSize));
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("userId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return BaseHttpUtil.postBaseHttpURLConnection("http://app.blossom.example/servlet/UserArticleFavoriteServlet", params);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				// The TypeToken names List<ShoucangModel>, so each array element in the reply is
				// built as that model.
				return ApiResult.createByMsgWithList(jsonStr,
						new TypeToken<Msg<List<ShoucangModel>>>() {
						});
			}
		}.execute();
	}
	
	/**
	 * 取消收藏
	 * 
	 * @param articleId
	 * @param callBack
	 */
	public static void cancelFavo(final String articleId, ApiCallBack<Msg> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData()throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				// cancelFavo reverses addShouCang on the servlet; the api host equivalent is
				// cancleFavorite.
				params.put("action", "cancelFavo");
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("userId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return BaseHttpUtil.postBaseHttpURLConnection("http://app.blossom.example/servlet/UserArticleFavoriteServlet", params);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				return ApiResult.createBySimpleMsgStr(jsonStr);
			}
		}.execute();
	}
	
	/**
	 * 取消点赞
	 * 
	 * @param articleId
	 * @param callBack
	 */
	public static void cancelAppoint(final String articleId, ApiCallBack<Msg> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData()throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				// Mirrors addZan with action cancelAppoint; every other key is the same.
				params.put("action", "cancelAppoint");
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("userId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return BaseHttpUtil.postBaseHttpURLConnection("http://app.blossom.example/servlet/UserArticleFavoriteServlet", params);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				return ApiResult.createBySimpleMsgStr(jsonStr);
			}
		}.execute();
	}
	
	/**
	 * 专题分类
	 * @param id
	 * @param callBack
	 */
	public static void getClassify(final String id,ApiCallBack<List<HomeClassifyBean>> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				// The reply is a list of categories, so the TypeToken below wraps
				// List<HomeClassifyBean> rather than a single bean.
				String url = "http://api.blossom.example/cactus/sysArticle/getArticleCartList?id="+id;
				return OkHttpUtil.getSync(url);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				Logger.e("专题分类:"+jsonStr);
				return ApiResult.createByMsgWithListNew(jsonStr,
						new TypeToken<Msg<List<HomeClassifyBean>>>() {
						});
			}
		}.execute();
	}
	
	/**
	 * 专题分类HomeClassifyBean
	 * @param type
	 * @param callBack
	 */
	public static void getClassifyContent(final String id,final String pageIndex,final String type,ApiCallBack<List<HomeClassifyBean>> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				// pageIndex already arrives as a String here, unlike the int pages of
				// getUserArticleFavorite; id "5", pageIndex "1" and type "a" give
				// ?id=5&pageIndex=1&type=a.
				String url = "http://api.blossom.example/cactus/sysArticle/getCartArticleList?id="+id+"&pageIndex="+pageIndex+"&type="+type;
				return OkHttpUtil.getSync(url);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				Logger.e("专题分类对应的内容:"+jsonStr);
				return ApiResult.createByMsgWithListNew(jsonStr,
						new TypeToken<Msg<List<HomeClassifyBean>>>() {
						});
			}
		}.execute();
	}
	
	/**
	 * 专题分类顶部轮播图片
	 * @param callBack
	 */
	public static void getShufflingImg(ApiCallBack<List<ShufflingImgBean>> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				// Takes no parameters and no user data, so every caller sends the same banner
				// request.
				String url = "http://api.blossom.example/cactus/sysArticle/articleCateBanner";
				return OkHttpUtil.getSync(url);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				Logger.e("专题轮播图jsonStr:"+jsonStr);
				return ApiResult.createByMsgWithListNew(jsonStr,
						new TypeToken<Msg<List<ShufflingImgBean>>>() {
						});
			}
		}.execute();
	}
	
	/**
	 * 头条阅读量记录
	 * @param id
	 * @param callBack
	 */
	public static void addTopNewsReadCount(final String id,ApiCallBack<Msg> callBack) {
		new AsyncTaskWrapper(callBack) {

			@Override
			public String onGetData() throws MyException {
				String userId = UserDao.getUserId();
				// A null or blank id is replaced with an empty string so the query ends in userId=
				// rather than userId=null; id "9" with no user gives ?id=9&userId=.
				if(!StringUtils.isNotBlank(userId)){
					userId = "";
				}
				String url = "http://api.blossom.example/cactus/topNews/addTopNewsReadCount?id="+id+"&userId="+userId;
				return OkHttpUtil.getSync(url);
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				Logger.e("头条阅读量记录jsonStr", jsonStr);
				return ApiResult.createBySimpleMsgStr(jsonStr);
			}
		}.execute();
	}

	// ====== 以原始返回串回调 (afinal AjaxCallBack) 的请求, 页面自己用 BaseJson 解析 ======

	interface RawRequest {
		/**
		 * The fetch step that execRaw runs in the background: it returns the response body or
		 * throws MyException.
		 */
		String get() throws MyException;
	}

	/**
	 * Adapts an afinal AjaxCallBack to the ApiCallBack that AsyncTaskWrapper expects, so the raw
	 * overloads reuse the same background execution with no JSON parsing.
	 */
	static void execRaw(final RawRequest request, final AjaxCallBack<String> callBack) {
		// Typed as AsyncTaskWrapper<String> so that result.getEntity() in onSuccess is already a
		// String.
		new AsyncTaskWrapper<String>(new ApiCallBack<String>() {
			// Start and finish are swallowed; this adapter calls only onFailure or onSuccess on
			// the AjaxCallBack.
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(ReturnStatus status) {
				// ReturnStatus is mapped to afinal's failure arguments: its ordinal becomes the
				// error number and its name the message, with a null Throwable. Reordering the
				// enum changes the numbers callers receive.
				callBack.onFailure(null, status.ordinal(), status.name());
			}

			@Override
			public void onSuccess(ApiResult<String> result) {
				// The entity is the unparsed body that onParseJson below stored.
				callBack.onSuccess(result.getEntity());
			}
		}) {
			@Override
			public String onGetData() throws MyException {
				return request.get();
			}

			@Override
			public ApiResult onParseJson(String jsonStr) {
				// No JSON is parsed here; the body is wrapped unchanged so the page can decode it
				// itself.
				return new ApiResult<String>().setEntity(jsonStr);
			}
		}.execute();
	}

	/**
	 * 花讯详情页面数据 (原始返回串)
	 */
	public static void getHomeDetail(final String userId, final String articleId, AjaxCallBack<String> callBack) {
		// Uses the same URL as the ApiCallBack overload; Java chooses between the two by callback
		// type, so passing a bare null callback is an ambiguous call and does not compile.
		execRaw(new RawRequest() {
			@Override
			public String get() throws MyException {
				String url = "http://api.blossom.example/cactus/sysArticle/getArticleInfo?uId="+userId+"&aId=" + articleId;
				return OkHttpUtil.getSync(url);
			}
		}, callBack);
	}

	/**
	 * 每日一学页面点赞 (原始返回串)
	 */
	public static void addZan(final String articleId, AjaxCallBack<String> callBack) {
		// Parameters match the ApiCallBack addZan and only delivery differs; keep both in step
		// when the servlet contract changes.
		execRaw(new RawRequest() {
			@Override
			public String get() throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "appoint");
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("userId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return BaseHttpUtil.postBaseHttpURLConnection("http://app.blossom.example/servlet/UserArticleFavoriteServlet", params);
			}
		}, callBack);
	}

	/**
	 * 花讯详情页收藏 (原始返回串)
	 */
	public static void addFavorite(final String articleId, AjaxCallBack<String> callBack) {
		// Raw twin of addFavorite: same customerId key and api path, with the body handed back
		// unparsed.
		execRaw(new RawRequest() {
			@Override
			public String get() throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("customerId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return OkHttpUtil.postSync("http://api.blossom.example/cactus/sysArticle/addFavorite", params);
			}
		}, callBack);
	}

	/**
	 * 取消花讯收藏 (原始返回串)
	 */
	public static void cancleFavorite(final String articleId, AjaxCallBack<String> callBack) {
		// Raw twin of cancleFavorite, posting the same keys to the delete path.
		execRaw(new RawRequest() {
			@Override
			public String get() throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("customerId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return OkHttpUtil.postSync("http://api.blossom.example/cactus/sysArticle/delFavorite", params);
			}
		}, callBack);
	}

	/**
	 * 每日一学页面分享 (原始返回串)
	 */
	public static void addShare(final String articleId, AjaxCallBack<String> callBack) {
		// Same servlet and parameters as the ApiCallBack addShare; only result delivery changes.
		execRaw(new RawRequest() {
			@Override
			public String get() throws MyException {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "share");
				params.put("articleId", articleId);
				if (StringUtils.isNotBlank(UserDao.getUserId())) {
					params.put("userId", UserDao.getUserId());
				}
				if (StringUtils.isNotBlank(UserDao.getUserToken())) {
					params.put("token", UserDao.getUserToken());
				}
				return BaseHttpUtil.postBaseHttpURLConnection("http://app.blossom.example/servlet/UserArticleFavoriteServlet", params);
			}
		}, callBack);
	}

	/**
	 * 分享头条以后增量 (原始返回串)
	 */
	public static void editeShare(final String articleId, AjaxCallBack<String> callBack) {
		// Raw twin of editeShare: a GET with the id alone, with the body returned unparsed.
		execRaw(new RawRequest() {
			@Override
			public String get() throws MyException {
				String url = "http://api.blossom.example/cactus/topNews/noteShare?id="+articleId;
				return OkHttpUtil.getSync(url);
			}
		}, callBack);
	}

}
