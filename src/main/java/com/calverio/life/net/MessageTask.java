/*
 * Public entry point for the network calls in this package. Each static method takes request
 * arguments plus a typed callback, builds one task and calls execute() on it; the task's onGetData
 * sends the HTTP request and its onParseJson turns the reply into an ApiResult for that callback.
 * Most methods delegate to the package-private task classes, while the later ones define anonymous
 * AsyncTaskWrapper subclasses inline, two of them sharing the private OrderFormTask base. The task
 * classes take raw callbacks, so nothing at compile time ties a callback's type argument to the
 * type token its task parses with; the two must be kept in step by hand.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.JFpayResultModel;
import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.bean.KuaidiInfoZiti;
import com.calverio.life.bean.MainItemBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.OrderBackModel;
import com.calverio.life.bean.OrderModel;
import com.calverio.life.bean.RiQianBean;
import com.calverio.life.bean.ShopCarListBean;
import com.calverio.life.bean.ShopCarSubmitJson;
import com.calverio.life.bean.ShopCarSubmitJsonSingle;
import com.calverio.life.bean.ShopImgDetail;
import com.calverio.life.bean.ShopThemeNew;
import com.calverio.life.bean.SysMessageModel;
import com.calverio.life.bean.SysNoReadMessage;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.calverio.life.bean.TopZLEntity;
import com.calverio.life.bean.TowClassifyAll;
import com.calverio.life.bean.ZhifubaiBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.calverio.life.bean.GoodsModel;
import com.calverio.life.bean.OrderMrModel;
import com.calverio.life.bean.SearchShop;
import com.calverio.life.bean.ShopCarModel;
import com.calverio.life.net.callback.ApiCallBack2;
import java.util.Collections;

/**
 * 消息任务接口
 */

public class MessageTask {

    /**
     * 获取消息列表
     */

    public static void getMessageList(String userId, int currentPageIndex, int pageSize,
                                      String type, ApiCallBack<List<SysMessageModel>> callBack) {
        // The user id comes from the caller here, whereas most calls in this class let the task
        // read it from UserDao.
        new MessageListTask(callBack, userId, currentPageIndex, pageSize, type).execute();
    }

    public static void chaiHongBao(int intValue, String hisId, ApiCallBack<Msg> back) {
        // intValue goes out under the "int" key and hisId under "hisId", together with the
        // logged-in user's id and token.
        new RedPacketTask(back, intValue, hisId).execute();
    }

    public static void deleHongBao(String id, ApiCallBack<Msg> back) {
        // Deletes a system information entry by id through DeleteInfoTask.
        new DeleteInfoTask(back, id).execute();
    }

    public static void getShopImag(ApiCallBack<List<ShopImgDetail>> back) {
        // Takes no arguments because the task reads the shop city from UserDao itself.
        new ShopBannerTask(back).execute();
    }

    //主题banner
    public static void getShopZhuti(ApiCallBack<MainItemBean> back) {
        // The theme banner request takes no city, unlike the shop and recommend banners.
        new ThemeBannerTask(back).execute();
    }

    //购好货
    public static void getShopBuy(ApiCallBack<MainItemBean> back) {
        // Parsed into a single MainItemBean, the same shape as the theme banner.
        new RecommendBannerTask(back).execute();
    }

    //商品分类
    public static void getShopFeiLeiList(String type, ApiCallBack<List<TowClassifyAll>> back) {
        // type is appended as the type query value of the classify request.
        new ShopClassifyTask(back, type).execute();
    }

    public static void getUnReadCount(ApiCallBack<SysNoReadMessage> back) {
        // The unread count uses the stored user id and token.
        new UnreadCountTask(back).execute();
    }

    //获取主题城市数据
    public static void getShopTheme(String city, ApiCallBack<List<ShopThemeNew>> back) {
        // Uses the explicit city argument, whereas getShopThemeList reads the city from UserDao.
        new ShopThemeTask(back, city).execute();
    }

    //主题列表
    public static void getShopThemeList(String themeId, ApiCallBack<List<ShopThemeNew>> back) {
        // Goods of one theme; the city comes from UserDao inside the task.
        new ShopThemeListTask(back, themeId).execute();
    }

    //积分
    public static void getShopIntegrelList(ApiCallBack<List<ThemeGoodsViewsBean>> back) {
        // Points goods list for the stored shop city.
        new IntegralListTask(back).execute();
    }

    //获取搜索的信息
    public static void getShopSearch(String strName, ApiCallBack<List<ThemeGoodsViewsBean>> back) {
        // The search key is URL-encoded inside GoodsSearchTask, so callers pass plain text.
        new GoodsSearchTask(back, strName).execute();
    }

    //编辑收货地址
    public static void editAddress(String adressId, String consigneeName, String consigneeArea,
                                   String consigneeAddress, String mobile, int
                                           isDefault, ApiCallBack<Msg> back) {
        // Field-based edit: the address id goes in the query and the other fields in a JSON body.
        // The overload near the end of this class posts a caller-built JSON string instead.
        new AddressUpdateTask(back, adressId, consigneeName, consigneeArea,
                consigneeAddress, mobile, isDefault).execute();
    }

    //添加收货地址
    public static void addNewAddress(String consigneeName, String consigneeArea, String
            consigneeAddress, String mobile, int isDefault, ApiCallBack<Msg> back) {
        // Same fields as the field-based editAddress minus the address id.
        new AddressAddTask(back, consigneeName, consigneeArea,
                consigneeAddress, mobile, isDefault).execute();
    }

    //获取收货地址
    public static void getAddrListNew(ApiCallBack<List<AddressEntity>> back) {
        // Receipt address list for the logged-in user; getAddrList near the end reads a different
        // list endpoint into OrderMrModel items.
        new AddressListTask(back).execute();
    }

    //设为默认地址
    public static void setMrAddr(String addrId, ApiCallBack<Msg> back) {
        // Sets the default mark with a GET; the reply is a plain message.
        new SetDefaultAddressTask(back, addrId).execute();
    }

    //清楚为默认值
    public static void cancleMrAddr(String addrId, ApiCallBack<Msg> back) {
        // Clears the default mark with a GET on the sibling endpoint of setMrAddr.
        new CancelDefaultAddressTask(back, addrId).execute();
    }

    //删除地址
    public static void deleteAddress(String addrId, ApiCallBack<Msg> back) {
        // Deletes an address with a GET carrying its id.
        new DeleteAddressTask(back, addrId).execute();
    }

    //获取单个收货地址
    public static void getSingleAddr(String addrId, ApiCallBack<List<AddressEntity>> back) {
        // The callback still expects a List of AddressEntity because SingleAddressTaskType parses
        // Msg<List<AddressEntity>>, even for one address.
        new SingleAddressTask(back, addrId).execute();
    }

    //物流信息
    public static void getKuaidiResult(String num, String comCode, ApiCallBack<KuaidiInfo> back) {
        // The task's constructor takes the company code first, so comCode and num swap places here
        // and num becomes the tracking number.
        new ExpressInfoTask(back, comCode, num).execute();
    }

    //物流信息
    public static void getKuaidiResultHtxq(String num, String comCode, ApiCallBack<KuaidiInfoZiti> back) {
        // Same argument swap as getKuaidiResult; the reply is parsed as KuaidiInfoZiti.
        new ExpressInfoZitiTask(back, comCode, num).execute();
    }

    //获取商品详情
    public static void getGoodDetailNew(String goodId, ApiCallBack<GoodDtailBean> callBack) {
        // Reads the new detail endpoint; getGoodDetail below reads another endpoint into
        // GoodsModel.
        new GoodDetailTask(callBack, goodId).execute();
    }

    //修改购物车商品数量
    public static void alterCartCount(String cartId, int num, ApiCallBack<Msg<Double>> callBack) {
        // The callback type is Msg<Double> because CartQuantityTask parses with createByMsgAll;
        // the new count is the request body.
        new CartQuantityTask(callBack, cartId, num).execute();
    }

    public static void updateCart(String goodsId, String cartIds, String specOneId,
                                  String specTwoId, ApiCallBack<Msg> callBack) {
        // The public order is goodsId, cartIds, but the task takes cartIds first, so the first two
        // arguments swap here.
        new CartUpdateTask(callBack, cartIds, goodsId, specOneId, specTwoId).execute();
    }

    public static void addShopCar(String goodsId, int num, String specOneId, String specTwoId, ApiCallBack<Msg> back) {
        // Goods id, quantity and both spec ids form the JSON body of the add request.
        new CartAddTask(back, goodsId, num, specOneId, specTwoId).execute();
    }

    public static void goodSureOrder(int orderType, String goodsId, int num, String specOneId,
                                     String specTwoId, ApiCallBack<GoodSureOrderbean> callBack) {
        // Direct-buy confirmation: orderType goes in the query, the item fields in a JSON body.
        new ConfirmItemOrderTask(callBack, orderType, goodsId, num, specOneId, specTwoId).execute();
    }

    public static void goodSureOrderCart(List<String> cartIds, ApiCallBack<GoodSureOrderbean> callBack) {
        // Cart confirmation; the ids are sent as one JSON array.
        new ConfirmCartOrderTask(callBack, cartIds).execute();
    }

    public static void cartSubmitOrder(ShopCarSubmitJson shopCarSubmitJson, ApiCallBack<OrderBackModel>
            callBack) {
        // The whole submit object is serialized by GsonUtil as the body and the reply parsed into
        // OrderBackModel.
        new SubmitCartOrderTask(callBack, shopCarSubmitJson).execute();
    }

    public static void cartSubmitOrderSingle(int orderType, ShopCarSubmitJsonSingle shopCarSubmitJsonSingle
            , ApiCallBack<OrderBackModel>
                                                     callBack) {
        // Single-item submission; orderType goes in the query and the object becomes the JSON
        // body.
        new SubmitItemOrderTask(callBack, orderType, shopCarSubmitJsonSingle).execute();
    }

    //获取购物车列表
    public static void getShopCarList(ApiCallBack<List<ShopCarListBean>> callBack) {
        // ApiCallBack overload; the ApiCallBack2 overload further down reads a different endpoint,
        // and Java picks between them by the callback's static type.
        new CartListTask(callBack).execute();
    }

    public static void deleteCarShop(List<String> carIds, ApiCallBack<Msg> callBack) {
        // The ids are serialized to one JSON array; the single-id overload below funnels into this
        // one.
        new CartDeleteTask(callBack, carIds).execute();
    }

    //获取支付宝支付参数
    public static void shopPayZhifubao(String orderId, ApiCallBack<ZhifubaiBean> callBack) {
        // Posts an empty body; order id, user id and token travel in the query.
        new AlipayTask(callBack, orderId).execute();
    }

    //获取微信支付参数
    public static void shopPayWx(String orderId, ApiCallBack<ZhifubaiBean> callBack) {
        // Same request shape as shopPayZhifubao on another endpoint, with the same ZhifubaiBean
        // reply type.
        new WxPayTask(callBack, orderId).execute();
    }

    //积分支付
    public static void shopPayIntegral(String orderId, ApiCallBack<ZhifubaiBean> callBack) {
        // Same request shape again for points payment, parsed into ZhifubaiBean.
        new IntegralPayTask(callBack, orderId).execute();
    }

    /**
     * 获取文章排行榜中专栏、本期话题数据
     */

    public static void getZLTen(ApiCallBack<List<TopZLEntity>> callBack) {
        // Page index 0 and page size 10 are fixed inside TopZLTask.
        new TopZLTask(callBack).execute();
    }

    /**
     * 获取文章排行榜中热门写手、热门达人前十名
     */

    public static void getTopWriter(ApiCallBack<List<AuthorEntity>> callBack) {
        // Fixed first page of ten, set inside TopWriterTask.
        new TopWriterTask(callBack).execute();
    }

    /**
     * 获取BBS排行榜前十名
     */

    public static void getTopBbs(ApiCallBack<List<AuthorEntity>> callBack) {
        // Fixed first page of ten, set inside TopBbsTask.
        new TopBbsTask(callBack).execute();
    }

    /**
     * 获取推荐关注
     */

    public static void getDingYue(String userId, int currentPageIndex, int pageSize, ApiCallBack<List<AuthorEntity>>
            callBack) {
        // The task takes page index and size before the user id, so userId moves to the end here.
        new SubscribeAuthorTask(callBack, currentPageIndex, pageSize, userId).execute();
    }

    /**
     * 获取我的关注的作者
     */

    public static void getMySubscibeAuthor(String pointUserId, int currentPageIndex, int pageSize,
                                           ApiCallBack<List<AuthorEntity>>
                                                   callBack) {
        // pointUserId is passed through as its own parameter, while the logged-in id and token
        // come from UserDao inside the task.
        new MySubscribeAuthorTask(callBack, currentPageIndex, pageSize, pointUserId).execute();
    }

    /**
     * 获取我的关注的达人
     */

    public static void getMySubscibeExpert(String pointUserId, int currentPageIndex, int pageSize,
                                           ApiCallBack<List<AuthorEntity>>
                                                   callBack) {
        // Same argument handling as getMySubscibeAuthor; only the action value sent by the task
        // differs.
        new MySubscribeExpertTask(callBack, currentPageIndex, pageSize, pointUserId).execute();
    }

    public static void getPv(String jsonStr, ApiCallBack<Msg> back) {
        // jsonStr is handed to OkHttpUtil.getSyncJson unchanged.
        new PvTask(back, jsonStr).execute();
    }

    //评论点赞
    public static void dianZan(String attr, ApiCallBack<Msg> callBack) {
        // attr is used as the comment id.
        new CommentAppointTask(callBack, attr).execute();
    }

    public static void getRiQian(ApiCallBack<RiQianBean> back) {
        // Uses the stored user id and token; the reply is parsed into RiQianBean.
        new DailySignTask(back).execute();
    }

    //商品下单信息 (旧的确认订单页)
    public static void getOrderInfo(final String goodsId, ApiCallBack<OrderModel> back) {
        // goodsId is final so the anonymous class can capture it; no user id or token is sent. The
        // empty braces after TypeToken make another anonymous subclass, which is what keeps
        // Msg<OrderModel> visible to Gson.
        new AsyncTaskWrapper<OrderModel>(back) {
            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getOrderInfo");
                params.put("goodsId", goodsId);
                // Base address and servlet path come from UrlConfig constants, the same ones
                // OrderFormTask uses.
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.PRODUCT_SERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<OrderModel>>() {
                });
            }
        }.execute();
    }

    //提交订单 (UOrderConfirmForm 的 JSON)
    public static void submitOrder1(String jsonStr, ApiCallBack<OrderBackModel> back) {
        // OrderFormTask sends action "submitOrder" with the caller's JSON; only the parsing is
        // defined here.
        new OrderFormTask<OrderBackModel>(back, "submitOrder", jsonStr) {
            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<OrderBackModel>>() {
                });
            }
        }.execute();
    }

    //积分兑换 (UOrderConfirmForm 的 JSON)
    public static void jfPay(String jsonStr, ApiCallBack<JFpayResultModel> back) {
        // Same request path as submitOrder1 with action "jfPay", parsed into JFpayResultModel.
        new OrderFormTask<JFpayResultModel>(back, "jfPay", jsonStr) {
            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<JFpayResultModel>>() {
                });
            }
        }.execute();
    }

    /**
     * Shared request logic for action-plus-JSON posts: subclasses supply onParseJson, this class
     * supplies onGetData. Being private and abstract, it is created only through the anonymous
     * subclasses in this class.
     */
    private abstract static class OrderFormTask<T> extends AsyncTaskWrapper<T> {
        private final String action;
        private final String jsonStr;

        OrderFormTask(ApiCallBack<T> back, String action, String jsonStr) {
            super(back);
            this.action = action;
            this.jsonStr = jsonStr;
        }

        @Override
        public String onGetData() throws MyException {
            Map<String, String> params = new HashMap<>();
            params.put("action", action);
            params.put("userId", UserDao.getUserId());
            params.put("token", UserDao.getUserToken());
            // The JSON string is sent as one parameter value under "json", not as the raw request
            // body.
            params.put("json", jsonStr);
            return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.PRODUCT_SERVLET, params);
        }
    }

    //购物车（旧版：购物车及其商品）
    public static void getShopCarList(ApiCallBack2<ShopCarModel> callBack) {
        // ApiCallBack2 overload: a GET with user id and token, parsed into a single ShopCarModel.
        new AsyncTaskWrapper<ShopCarModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                return OkHttpUtil.getSync("http://api.floral.example/cactus/cart/goods" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
            }

            @Override
            public ApiResult<ShopCarModel> onParseJson(String json) {
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<ShopCarModel>>() {
                });
            }
        }.execute();
    }

    public static void deleteCarShop(String cartId, ApiCallBack<Msg> callBack) {
        // Wraps the id in an immutable one-element list and reuses the list overload, so one id
        // and many ids take the same request path.
        deleteCarShop(Collections.singletonList(cartId), callBack);
    }

    //商品详情（旧版）
    public static void getGoodDetail(final String userId, final String goodId, ApiCallBack<GoodsModel> callBack) {
        // userId is the argument, not UserDao's stored id, and no token is sent.
        new AsyncTaskWrapper<GoodsModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                return OkHttpUtil.getSync("http://api.floral.example/cactus/goods/info" + "?customerId=" + userId + "&goodsId=" + goodId);
            }

            @Override
            public ApiResult<GoodsModel> onParseJson(String json) {
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<GoodsModel>>() {
                });
            }
        }.execute();
    }

    //分类下的商品
    public static void getFenLeiShop(final int currentPageIndex, final int pageSize, final String itemId, ApiCallBack<SearchShop> callBack) {
        new AsyncTaskWrapper<SearchShop>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Paging arguments enter the query as decimal text; index 1 and size 20 give
                // currentPageIndex=1&pageSize=20.
                return OkHttpUtil.getSync("http://api.floral.example/cactus/goods/itemGoods" + "?itemId=" + itemId + "&currentPageIndex=" + currentPageIndex + "&pageSize=" + pageSize);
            }

            @Override
            public ApiResult<SearchShop> onParseJson(String json) {
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<SearchShop>>() {
                });
            }
        }.execute();
    }

    //商品搜索（按名称或编码）
    public static void getSearchShop(final String jsonStr, ApiCallBack<SearchShop> callBack) {
        new AsyncTaskWrapper<SearchShop>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // jsonStr is posted as the body unchanged, with no user id or token.
                return OkHttpUtil.postSync("http://api.floral.example/cactus/goods/search", jsonStr);
            }

            @Override
            public ApiResult<SearchShop> onParseJson(String json) {
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<SearchShop>>() {
                });
            }
        }.execute();
    }

    //收货地址（旧版）
    public static void getAddrList(ApiCallBack<List<OrderMrModel>> back) {
        new AsyncTaskWrapper<List<OrderMrModel>>(back) {
            @Override
            public String onGetData() throws MyException {
                // GET with user id and token; the reply is parsed into a List of OrderMrModel.
                return OkHttpUtil.getSync("http://api.floral.example/cactus/address/list" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
            }

            @Override
            public ApiResult<List<OrderMrModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithListNew(json, new TypeToken<Msg<List<OrderMrModel>>>() {
                });
            }
        }.execute();
    }

    //编辑收货地址（旧版）
    public static void editAddress(final String jsonStr, ApiCallBack<Msg> back) {
        new AsyncTaskWrapper<Msg>(back) {
            @Override
            public String onGetData() throws MyException {
                // The caller's JSON is the body, user id and token go in the query, and the reply
                // is a plain message.
                return OkHttpUtil.postSync("http://api.floral.example/cactus/address/edit" + "?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken(), jsonStr);
            }

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStrNew(json);
            }
        }.execute();
    }
}
