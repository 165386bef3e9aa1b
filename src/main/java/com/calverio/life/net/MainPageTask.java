/*
 * Wraps each backend call for articles, categories, wallpapers, coupons, phone binding,
 * customer-service chat and the home page in its own static method. Every method builds an
 * anonymous AsyncTaskWrapper around the caller's ApiCallBack and calls execute() on it. In each
 * wrapper, onGetData performs one HTTP request and returns the response text, and onParseJson
 * turns a JSON string into an ApiResult typed to match the callback. Requests to the app.service
 * servlets send a form map keyed by an "action" value; requests to api.service carry their values
 * in the query string or a JSON body. User id, number and token are read from UserDao inside
 * onGetData, so they reflect the stored login when the request is built, not when the method was
 * called.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.bean.CategoryModel;
import com.calverio.life.bean.ChatFaceBean;
import com.calverio.life.bean.ChatKefuOrder;
import com.calverio.life.bean.HomeBean2;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.PreferentialBean;
import com.calverio.life.bean.PushPageBean;
import com.calverio.life.bean.TanchuanBean;
import com.calverio.life.model.UserModel;
import com.calverio.life.bean.WallPaperBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.BaseHttpUtil;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.ui.wallpaper.bean.WallpaperHeadMapBean;
import com.calverio.life.ui.wallpaper.bean.WallpaperMapBean;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields; each method creates a fresh wrapper per call, so separate requests share
 * nothing here beyond what UserDao returns.
 */
public class MainPageTask {
    /**
     * 获取列表数据
     *
     * @param cateId
     * @param apiCallBack
     */
    public static void getMainList(final String cateId, final int pageIndex, final int pageSize, final String isVideo, final String searchTxt, ApiCallBack<List<MainItemModel>> apiCallBack) {
        // The wrapper is parameterised with the same element type as the callback, so the
        // ApiResult built in onParseJson must carry a List<MainItemModel>.
        new AsyncTaskWrapper<List<MainItemModel>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // The servlet chooses its operation from the "action" entry, so every form map in
                // this class starts with one.
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("action", "mainList_NewVersion");
                loginMap.put("cateId", cateId);
                loginMap.put("currentPageIndex", String.valueOf(pageIndex));
                loginMap.put("pageSize", String.valueOf(pageSize));
                // Optional filters are added only when non-blank. For example, getMainList("3", 1,
                // 20, "", null) posts just action, cateId=3, currentPageIndex=1 and pageSize=20,
                // with no isVideo or title key.
                if (StringUtils.isNotBlank(isVideo)) {
                    loginMap.put("isVideo", isVideo);
                }
                if (StringUtils.isNotBlank(searchTxt)) {
                    // The search text is sent under the key "title", not "searchTxt".
                    loginMap.put("title", searchTxt);
                }
                return OkHttpUtil.postSync("http://app.service.example/servlet/SysArticleServlet", loginMap);
            }

            @Override
            public ApiResult<List<MainItemModel>> onParseJson(String json) {
                Logger.i("主页json信息getMainList:" + json);
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<List<MainItemModel>> at runtime; a plain class literal would lose the list
                // element type.
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<MainItemModel>>>() {
                });
            }
        }.execute();
    }


    /**
     *    获取分类
     * @param apiCallBack
     */
    public static void getTypeList(ApiCallBack<List<CategoryModel>> apiCallBack){
        new AsyncTaskWrapper<List<CategoryModel>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                Map<String, String> map = new HashMap<>();
                map.put("action", "getListNew");
                // This is the only request here that goes through BaseHttpUtil instead of
                // OkHttpUtil. The map carries nothing but the action.
                return BaseHttpUtil.postBaseHttpURLConnection("http://app.service.example/servlet/SysCategoryServlet", map);
            }

            @Override
            public ApiResult<List<CategoryModel>> onParseJson(String json) {
                Logger.i("获取分类getTypeList:"+json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CategoryModel>>>() {
                });
            }
        }.execute();
    }


    /**
     *  获取个人主页专栏文章
     */
    public static void getMyZhuanLan(final String id, final int pageIndex, final int pageSize, ApiCallBack<List<MainItemModel>> apiCallBack){
        // Paging values arrive as ints and are turned into text with string concatenation below;
        // String.valueOf in getMainList yields the same text.
        new AsyncTaskWrapper<List<MainItemModel>>(apiCallBack) {
            @Override
            public ApiResult<List<MainItemModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<MainItemModel>>>(){});
            }

            @Override
            public String onGetData() throws MyException {
                // The target user's id is supplied by the caller, not read from UserDao, so any
                // user's column list can be requested.
                Map<String,String> map = new HashMap<>();
                map.put("action","getMyContents");
                map.put("userId",id);
                map.put("currentPageIndex",pageIndex+"");
                map.put("pageSize",pageSize+"");
                return OkHttpUtil.postSync("http://app.service.example/servlet/UserCenterServlet",map);
            }
        }.execute();
    }

    /**
     * 壁纸页
     */
    public static void getWallPaper(final int pageIndex, final float imgScale, ApiCallBack<List<WallPaperBean>> apiCallBack) {
        new AsyncTaskWrapper<List<WallPaperBean>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // The float is appended through Java string conversion, so 1.5f becomes
                // "imgScale=1.5" and 2f becomes "imgScale=2.0". The platform value is fixed to
                // android.
                return OkHttpUtil.getSync("http://api.service.example/cactus/sysWallpaper/getWallpaperListForNewVersion"
                        + "?pageIndex=" + pageIndex + "&phoneType=android&imgScale=" + imgScale);
            }

            @Override
            public ApiResult<List<WallPaperBean>> onParseJson(String json) {
                Logger.i("壁纸json信息:" + json);
                // This api.service endpoint is parsed with createByMsgWithListNew. The servlet
                // endpoints above and below use createByMsgWithList, so the two parsers follow the
                // two hosts.
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<List<WallPaperBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 壁纸页
     */
    public static void getWallpaperMap(final int pageIndex, final float imgScale, ApiCallBack<List<WallpaperMapBean>> apiCallBack) {
        new AsyncTaskWrapper<List<WallpaperMapBean>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // The same SysWallpaperServlet serves this list, the banner and the statistics
                // call; only the action value and the extra keys tell them apart.
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("action", "getList");
                loginMap.put("pageIndex", pageIndex + "");
                // The user id is included only for a logged-in user with a non-blank id. The token
                // entry is put unconditionally.
                String userId = UserDao.getUserId();
                if (StringUtils.isNotBlank(userId)) {
                    loginMap.put("userId", userId);
                }
                loginMap.put("phoneType", "android");
                loginMap.put("imgScale", imgScale + "");
                loginMap.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync("http://app.service.example/servlet/SysWallpaperServlet", loginMap);
            }

            @Override
            public ApiResult<List<WallpaperMapBean>> onParseJson(String json) {
                Logger.i("壁纸json信息:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<WallpaperMapBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 壁纸头部banner
     *
     * @param apiCallBack
     */
    public static void getWallpaperHeadMap(ApiCallBack<List<WallpaperHeadMapBean>> apiCallBack) {
        new AsyncTaskWrapper<List<WallpaperHeadMapBean>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                Map<String, String> loginMap = new HashMap<>();
                // The banner request needs no paging, scale or user values, only the action.
                loginMap.put("action", "getBanner");

                return OkHttpUtil.postSync("http://app.service.example/servlet/SysWallpaperServlet", loginMap);
            }

            @Override
            public ApiResult<List<WallpaperHeadMapBean>> onParseJson(String json) {
                Logger.i("壁纸头json信息:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<WallpaperHeadMapBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 壁纸统计
     *
     * @param wallpaperId
     * @param type
     * @param apiCallBack
     */
    public static void getWallCount(final String wallpaperId, final String type, ApiCallBack<Msg> apiCallBack) {
        new AsyncTaskWrapper<Msg>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // Posts a single statistics event and expects only a status message back, which
                // createBySimpleMsgStr parses.
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("action", "wallpaperLog");
                String userId = UserDao.getUserId();
                if (StringUtils.isNotBlank(userId)) {
                    loginMap.put("userId", userId);
                }
                // A blank wallpaper id is left out of the form. The type value is always put, even
                // when empty.
                if (StringUtils.isNotBlank(wallpaperId)) {
                    loginMap.put("wallpaperId", wallpaperId);
                }
                loginMap.put("type", type);
                loginMap.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync("http://app.service.example/servlet/SysWallpaperServlet", loginMap);
            }

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                Logger.e("壁纸统计:" + json);
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }


    /**
     * 获取优惠券列表
     */
    public static void getPreferentialList(ApiCallBack<List<PreferentialBean>> apiCallBack) {
        new AsyncTaskWrapper<List<PreferentialBean>>(apiCallBack) {
            @Override
            public ApiResult<List<PreferentialBean>> onParseJson(String json) {
                Logger.i("优惠券列表:" + json);
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<List<PreferentialBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                // Customer id and token are concatenated into the query string in that order at
                // request time. If no user is stored, whatever UserDao returns is appended as
                // text.
                return OkHttpUtil.getSync("http://api.service.example/cactus/coupon/list" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
            }
        }.execute();
    }

    /**
     * 兑换优惠券
     */
    public static void getPreferential(final String exchangeCode, ApiCallBack<Msg> apiCallBack) {
        new AsyncTaskWrapper<Msg>(apiCallBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                Logger.i("优惠券列表:" + json);
                // Unlike the other coupon calls, the exchange result is parsed with
                // createByMsgAll.
                return ApiResult.createByMsgAll(json);
            }

            @Override
            public String onGetData() throws MyException {
                // Uri.encode percent-escapes the exchange code, so characters such as "&" or a
                // space cannot break the query. For example, "A B" is sent as "A%20B".
                return OkHttpUtil.getSync("http://api.service.example/cactus/coupon/exchange" + "?customerId=" + UserDao.getUserId() + "&exchangeCode=" + Uri.encode(exchangeCode) + "&token=" + UserDao.getUserToken());
            }
        }.execute();
    }

    /**
     * 领取优惠券
     */
    public static void getPreferenDole(String serialCode, ApiCallBack<Msg> apiCallBack) {
        // serialCode is not declared final but is captured by the anonymous class, so it must stay
        // effectively final; assigning to it in this method would not compile.
        new AsyncTaskWrapper<Msg>(apiCallBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                Logger.i("优惠券列表:" + json);
                return ApiResult.createBySimpleMsgStrNew(json);
            }

            @Override
            public String onGetData() throws MyException {
                // Receiving a coupon uses a GET whose customerId, serialCode and token all sit in
                // the query string.
                return OkHttpUtil.getSync("http://api.service.example/cactus/coupon/receive" + "?customerId=" + UserDao.getUserId() + "&serialCode=" + serialCode + "&token=" + UserDao.getUserToken());
            }
        }.execute();
    }

    /**
     * 删除优惠券
     */
    public static void deletePreferenDole(final String serialCode, ApiCallBack<Msg> apiCallBack) {
        new AsyncTaskWrapper<Msg>(apiCallBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                Logger.i("优惠券列表:" + json);
                return ApiResult.createBySimpleMsgStrNew(json);
            }

            @Override
            public String onGetData() throws MyException {
                // Deletion is a POST, but all values travel in the URL; the second argument is an
                // empty string rather than a form map.
                return OkHttpUtil.postSync("http://api.service.example/cactus/coupon/delete" + "?customerId=" + UserDao.getUserId() + "&serialCode=" + serialCode + "&token=" + UserDao.getUserToken(), "");
            }
        }.execute();
    }

    /**
     * 描述:商城弹窗优惠券
     */
    public static void shopTanYhy(ApiCallBack<List<TanchuanBean>> apiCallBack) {
        new AsyncTaskWrapper<List<TanchuanBean>>(apiCallBack) {
            @Override
            public ApiResult<List<TanchuanBean>> onParseJson(String json) {
                Logger.i("优惠券弹窗:" + json);
                // The response of this msg/read endpoint is parsed as a list of TanchuanBean
                // entries.
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<List<TanchuanBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                return OkHttpUtil.getSync("http://api.service.example/cactus/msg/read" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
            }
        }.execute();
    }

    /**
     * 描述:商城检查优惠券
     */
    public static void shopCheckYhy(ApiCallBack<String> apiCallBack) {
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public ApiResult<String> onParseJson(String json) {
                Logger.i("优惠券检查提示:" + json);
                // Despite its name, createByMsgWithListNew is driven by the TypeToken. Here it
                // yields a plain String payload, and below it yields UserModel, HomeBean2 and
                // PushPageBean objects.
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<String>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                return OkHttpUtil.getSync("http://api.service.example/cactus/coupon/check" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
            }
        }.execute();
    }

    /**
     * 描述:商城修改绑定手机号
     */
    public static void alterPhoneNumber(final String srcMobile, final String dstMobile, final String dstVc, final String dstCc, final String dstMcc, ApiCallBack<UserModel> apiCallBack) {
        new AsyncTaskWrapper<UserModel>(apiCallBack) {
            @Override
            public ApiResult<UserModel> onParseJson(String json) {
                Logger.e("修改绑定手机号:" + json);
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<UserModel>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                // Identity goes in the query string, while the old and new mobile and the dstVc,
                // dstCc and dstMcc values go in a JSON body built from an Object-valued map.
                String path = "http://api.service.example/cactus/customer/exbind"
                        + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                Map<String, Object> params = new HashMap<>();
                params.put("srcMobile", srcMobile);
                params.put("dstMobile", dstMobile);
                params.put("dstVc", dstVc);
                params.put("dstCc", dstCc);
                params.put("dstMcc", dstMcc);
                // postSyncJson serialises the map, so adding a field here only needs another
                // params.put.
                return OkHttpUtil.postSyncJson(path, params);
            }
        }.execute();
    }

    /**
     * 描述:商城绑定手机号
     */
    public static void bindPhoneNew(final String dstMobile, final String dstVc, final String dstCc, final String dstMcc, ApiCallBack<UserModel> apiCallBack) {
        new AsyncTaskWrapper<UserModel>(apiCallBack) {
            @Override
            public ApiResult<UserModel> onParseJson(String json) {
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<UserModel>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                // The same layout as alterPhoneNumber, minus srcMobile: onbind attaches a number,
                // while exbind moves one from srcMobile to dstMobile.
                String path = "http://api.service.example/cactus/customer/onbind"
                        + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                Map<String, Object> params = new HashMap<>();
                params.put("dstMobile", dstMobile);
                params.put("dstVc", dstVc);
                params.put("dstCc", dstCc);
                params.put("dstMcc", dstMcc);
                return OkHttpUtil.postSyncJson(path, params);
            }
        }.execute();
    }

    /**
     * 描述:发送消息给客服
     */
    public static void sendMsgToKefu(final String orderId, final String orderNo, final String content, ApiCallBack<Msg> apiCallBack) {
        new AsyncTaskWrapper<Msg>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // Only the token rides in the query string; the customer id and customer number go
                // into the JSON body with the message.
                String path = "http://api.service.example/cactus/information/saveCustomerSendMsg" + "?&token=" + UserDao.getUserToken();
                Map<String, Object> params = new HashMap<>();
                // Both ids come from UserDao while the request is being built, so a logout between
                // the call and the request changes what is sent.
                params.put("customerId", UserDao.getUserId());
                params.put("customerNo", UserDao.getUserNo());
                params.put("content", content);
                params.put("orderId", orderId);
                params.put("orderNo", orderNo);
                return OkHttpUtil.postSyncJson(path, params);
            }

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                // Sending expects only a status message back, with no list payload.
                return ApiResult.createBySimpleMsgStrNew(json);
            }
        }.execute();
    }

    /**
     * 描述:聊天列表
     * netId: customerServiceNewsList
     */
    public static void getChatListTokefu(final String pageId, final String orderNo, ApiCallBack<List<ChatFaceBean>> apiCallBack) {
        new AsyncTaskWrapper<List<ChatFaceBean>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // The URL is assembled in a fixed order: customerNo, pageId, orderNo, then token,
                // giving ...customerServiceNewsList?customerNo=N&pageId=P&orderNo=O&token=T.
                StringBuffer sb = new StringBuffer();
                sb.append("http://api.service.example/cactus/information/customerServiceNewsList");
                sb.append("?customerNo=").append(UserDao.getUserNo());
                // pageId is passed through as a String and appended as is; paging is controlled by
                // the caller.
                sb.append("&pageId=").append(pageId);
                sb.append("&orderNo=").append(orderNo);
                sb.append("&token=").append(UserDao.getUserToken());
                return OkHttpUtil.getSync(sb.toString());
            }

            @Override
            public ApiResult<List<ChatFaceBean>> onParseJson(String json) {
                Logger.e("聊天消息:" + json);
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<List<ChatFaceBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 描述:商城客服会话订单列表
     */
    public static void getChatKefuOrder(ApiCallBack<List<ChatKefuOrder>> apiCallBack) {
        new AsyncTaskWrapper<List<ChatKefuOrder>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                StringBuffer sb = new StringBuffer();
                // The session list is keyed by customer number rather than customer id, like the
                // chat list above and unlike the coupon calls.
                sb.append("http://api.service.example/cactus/information/customerServiceSessionList");
                sb.append("?customerNo=").append(UserDao.getUserNo());
                sb.append("&token=").append(UserDao.getUserToken());
                return OkHttpUtil.getSync(sb.toString());
            }

            @Override
            public ApiResult<List<ChatKefuOrder>> onParseJson(String json) {
                Logger.e("聊天:" + json);
                // Each ChatKefuOrder entry in the result corresponds to one element of the
                // returned list.
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<List<ChatKefuOrder>>>() {
                });
            }
        }.execute();
    }


    /**
     * 网点首页
     * @param city
     * @param apiCallBack
     */
    public static void getHomePager(String city,ApiCallBack<HomeBean2> apiCallBack){
        // city is captured by the anonymous class without being final, which Java allows only
        // while it stays effectively final.
        new AsyncTaskWrapper<HomeBean2>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                StringBuffer sb=new StringBuffer();
                sb.append("http://api.service.example/cactus/communityHomePage/getHomePageForNewVersion");
                // The home page needs no login; the only parameter is the city text appended to
                // the query.
                sb.append("?city=").append(city);
                return OkHttpUtil.getSync(sb.toString());
            }
            @Override
            public ApiResult<HomeBean2> onParseJson(String json) {
                Logger.e("主页信息:" + json);
                // The payload is a single HomeBean2 object, not a list, as the TypeToken states.
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<HomeBean2>>() {
                });
            }
        }.execute();
    }


    /**
     * 更多
     */
    public static void getSpecialMore(final String pageIndex, ApiCallBack<List<HomeClassifyBean>> apiCallBack){
        // pageIndex is a String here, unlike the int paging in the wallpaper calls, so the caller
        // formats the page number.
        new AsyncTaskWrapper<List<HomeClassifyBean>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                StringBuffer sb=new StringBuffer();
                sb.append("http://api.service.example/cactus/sysArticle/getRecommandArticleList");
                // No user or token is sent; the recommended-article list is requested by page
                // index alone.
                sb.append("?pageIndex=").append(pageIndex);
                return OkHttpUtil.getSync(sb.toString());
            }

            @Override
            public ApiResult<List<HomeClassifyBean>> onParseJson(String json) {
                Logger.e("专题更多jsonStr:" + json);
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<List<HomeClassifyBean>>>() {
                });
            }
        }.execute();

    }

    /**
     * 当有提示信息时显示
     * @param apiCallBack
     */
    public static void getDirectionalPop(final String customerId,ApiCallBack<PushPageBean> apiCallBack){
        // The customer id comes from the caller, not from UserDao, and no token is sent with this
        // request.
        new AsyncTaskWrapper<PushPageBean>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                StringBuffer sb=new StringBuffer();
                sb.append("http://api.service.example/cactus/homeTips/getHomeTips");
                // The id is appended exactly as given, so any text the caller passes, including
                // null, ends up in the query as its string form.
                sb.append("?customerId=").append(customerId);
                return OkHttpUtil.getSync(sb.toString());
            }

            @Override
            public ApiResult<PushPageBean> onParseJson(String json) {
                Logger.e("商城定向弹出框jsonStr:" + json);
                // A single PushPageBean is expected; the callback receives whatever ApiResult this
                // parser builds from the response.
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<PushPageBean>>() {
                });
            }
        }.execute();
    }

}
