/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method maps one request,
 * with its verb, path, query, path segments, headers and body, to a Call whose response is parsed
 * into ApiResponse; a generic argument, where given, sets the payload type. Retrofit builds the
 * implementation from these annotations, so nothing is held here and the methods can be called in
 * any order; callers run the returned Call with execute or enqueue. Every path begins with a
 * slash, so it resolves from the host root of the base URL rather than being appended to the base
 * URL's path. Several endpoints appear twice, with different payload types or parameter styles, so
 * callers can choose how the same response is read.
 */
package com.calverio.life.network;

import com.calverio.life.bean.ActApply;
import com.calverio.life.bean.ActivityPayBean;
import com.calverio.life.bean.ActivityShare;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.AlbumFlowerMayerials;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BannerBean;
import com.calverio.life.bean.BookMeetBean;
import com.calverio.life.bean.BookMeetHeadBean;
import com.calverio.life.bean.BookMeetInfo;
import com.calverio.life.bean.BookMeetRecommend;
import com.calverio.life.bean.BuySucceedInfo;
import com.calverio.life.bean.CollegeBean;
import com.calverio.life.bean.DayFindBean;
import com.calverio.life.bean.DayFindDetailBean;
import com.calverio.life.bean.EvaluateScoreInfo;
import com.calverio.life.bean.FindSearchCount;
import com.calverio.life.bean.FlowerMayerials;
import com.calverio.life.bean.Follow;
import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.HomeworkBean;
import com.calverio.life.bean.IMInfoBean;
import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.bean.KuaidiInfoZiti;
import com.calverio.life.bean.LikeReturn;
import com.calverio.life.bean.LiveStsBean;
import com.calverio.life.bean.LotteryInfo;
import com.calverio.life.bean.MainActivityInfoBean;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.bean.MyActivityBean;
import com.calverio.life.bean.MyOrder;
import com.calverio.life.bean.MyOrderDetails;
import com.calverio.life.bean.PlantsBean;
import com.calverio.life.bean.PlantsListBean;
import com.calverio.life.bean.PushPageBean;
import com.calverio.life.bean.ReplyInfo;
import com.calverio.life.bean.ResearchInviteBean;
import com.calverio.life.bean.SelectBean;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.bean.ShopCarListBean;
import com.calverio.life.bean.ShopSureOrderBean;
import com.calverio.life.bean.SignInBean;
import com.calverio.life.bean.SourceBean;
import com.calverio.life.bean.SourceCheckDownLoadBean;
import com.calverio.life.bean.SourceMainBean;
import com.calverio.life.bean.SourceTopBean;
import com.calverio.life.bean.StationInfo;
import com.calverio.life.bean.StudyCardPriceBean;
import com.calverio.life.bean.StudyMainTop;
import com.calverio.life.bean.StudyRecommendBean;
import com.calverio.life.bean.StudyTeacherBean;
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.bean.TeacherBean;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.calverio.life.bean.TribeFind;
import com.calverio.life.bean.TribeLike;
import com.calverio.life.bean.UserInfoBean;
import com.calverio.life.bean.VedioPalyDataBean;
import com.calverio.life.bean.VersionUpdateBean;
import com.calverio.life.bean.VideoDetailBean;
import com.calverio.life.bean.VideoTypeBean;
import com.calverio.life.bean.WallPaper;
import com.calverio.life.bean.ZhifubaiBean;
import com.calverio.life.model.UserModel;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit.create turns this interface into a proxy; each method only builds a Call, and nothing
 * goes over the network until execute or enqueue runs it. A Call may run only once, so a retry
 * needs clone.
 */
public interface HtxqApi {

    /**
     * No parameters and a raw ApiResponse, so the payload has no declared type and callers read it
     * without a typed bean.
     */
    @GET("/cactus/alipay/sign/auth")
    Call<ApiResponse> getALiPaySign();

    /**
     * Fetches all cart lines as one list, with no page index, unlike the search and feed calls
     * below.
     */
    @GET("/cactus/mall/getCartGoodsList")
    Call<ApiResponse<List<ShopCarListBean>>> getShopCarListReq();

    /**
     * The body is sent exactly as the caller built it; a RequestBody parameter needs no converter,
     * and a null body makes Retrofit throw when the request is built.
     */
    @POST("/cactus/mall/addGoodsToCart")
    Call<ApiResponse> addToShopCar(@Body RequestBody requestBody);

    /**
     * The cart count comes back as a Double payload, so a count of 3 arrives as 3.0 and any
     * integer use needs a conversion.
     */
    @GET("/cactus/mall/getCartGoodsCount")
    Call<ApiResponse<Double>> getCart();

    /**
     * The new quantity travels in the body and the cart line in the cartId query; a null id drops
     * cartId from the URL instead of sending it empty. The reply is again a Double.
     */
    @POST("/cactus/mall/updateCartGoodsQuantity")
    Call<ApiResponse<Double>> alterCartCount(@Body RequestBody requestBody, @Query("cartId") String id);//修改数量


    /**
     * Same body-plus-cartId shape as the quantity change, but posted to the general update path
     * with an untyped reply.
     */
    @POST("/cactus/mall/updateCartGoods")
    Call<ApiResponse> updateCart(@Body RequestBody requestBody, @Query("cartId") String id);

    /**
     * Which lines to remove is carried entirely in the body; there is no cartId query here.
     */
    @POST("/cactus/mall/removeCartGoods")
    Call<ApiResponse> deleteFromCarList(@Body RequestBody requestBody);//删除项

    /**
     * Returns the confirmation bean for the cart selection in the body; placing the order is a
     * separate post to the submit path.
     */
    @POST("/cactus/mall/confirmFromCart")
    Call<ApiResponse<ShopSureOrderBean>> goodSureOrderCart(@Body RequestBody requestBody);

    /**
     * Places the cart order; the raw ApiResponse means any order data in the reply is not typed
     * here.
     */
    @POST("/cactus/mall/submitOrderFromCart")
    Call<ApiResponse> submitCartOrder(@Body RequestBody requestBody);

    //-----------------shop payment-----------------
    @POST("/cactus/mall/paymentAliApp")
    Call<ApiResponse<String>> shopAliPay(@Query("orderId") String orderId);

    /**
     * Overload of shopAliPay that adds payType and posts to paymentApp; payType is a primitive
     * int, so it is always in the URL, even when zero.
     */
    @POST("/cactus/mall/paymentApp")
    Call<ApiResponse<String>> shopAliPay(@Query("orderId") String orderId, @Query("payType") int payType);

    /**
     * Unlike the string reply of the Ali-named path, this reply is parsed as a string-to-string
     * map, one entry per returned field.
     */
    @POST("/cactus/mall/paymentWxApp")
    Call<ApiResponse<Map<String, String>>> shopweChatPay(@Query("orderId") String orderId);

    /**
     * Same path and query parameters as the two-argument shopAliPay; only the payload type
     * differs, so the overload chosen must match the shape the server returns for the payType
     * sent, a map here and a string there.
     */
    @POST("/cactus/mall/paymentApp")
    Call<ApiResponse<Map<String, String>>> shopweChatPay(@Query("orderId") String orderId, @Query("payType") int payType);

    /**
     * Same path as shopPayIntegral; this overload parses the reply as ActivityPayBean.
     */
    @POST("/cactus/order/payment/integral")
    Call<ApiResponse<ActivityPayBean>> shopIntegralPay(@Query("orderId") String orderId);

    /**
     * Shares the integral payment path with shopIntegralPay and differs only in reading the reply
     * as ZhifubaiBean; the two requests are identical on the wire.
     */
    @POST("/cactus/order/payment/integral")
    Call<ApiResponse<ZhifubaiBean>> shopPayIntegral(@Query("orderId") String orderId);



    /**
     * Integral mall categories, read into the same MainCategory type used by the tribe, article,
     * audio and material category lists.
     */
    @GET("/cactus/mall/v2/integral/category/list")
    Call<ApiResponse<List<MainCategory>>> getShopCategory();

    /**
     * A null id omits categoryId from the query string, so the request carries no category filter.
     */
    @GET("/cactus/mall/v2/integral/goods/list")
    Call<ApiResponse<List<ThemeGoodsViewsBean>>> getShopIntegrelList(@Query("categoryId") String id);

    /**
     * Fetches one goods item by goodsId.
     */
    @GET("/cactus/mall/v2/integral/goods/detail")
    Call<ApiResponse<GoodDtailBean>> getGoodDetailNew(@Query("goodsId") String id);

    /**
     * Single-item counterpart of goodSureOrderCart: same ShopSureOrderBean reply, plus an
     * orderType int that is always sent.
     */
    @POST("/cactus/mall/v2/integral/confirmFromItem")
    Call<ApiResponse<ShopSureOrderBean>> goodSureOrder(@Body RequestBody requestBody, @Query("orderType") int orderType);


    /**
     * Submits the single-item order with the same body and orderType shape as the confirm step.
     */
    @POST("/cactus/mall/v2/integral/submitOrderFromItem")
    Call<ApiResponse> submitCarOrderSingle(@Body RequestBody requestBody, @Query("orderType") int orderType);

    //-----------------get user real info-----------------
    @GET("/cactus/ucenter/customerInfo")
    Call<ApiResponse<UserInfoBean>> getUserInfo();

    /**
     * Overloads getUserInfo with a different path: passing followUserId selects customer/detail
     * and a UserModel reply, while the no-argument form hits ucenter/customerInfo and returns
     * UserInfoBean.
     */
    @GET("/cactus/customer/detail")
    Call<ApiResponse<UserModel>> getUserInfo(@Query("followUserId") String followUserId);

    //-----------------search-----------------
    @GET("/cactus/search/wallpaper/list")
    Call<ApiResponse<List<WallPaper>>> getWallPaperSearch(@Query("keyword") String keyword, @Query("index") int index, @Query("type") String lx, @Query("scale") String fl);

    /**
     * Search calls share one shape, a keyword plus an int page index; the index is always sent,
     * while a null keyword drops that parameter.
     */
    @GET("/cactus/search/subject/list")
    Call<ApiResponse<List<StudyVideoModel>>> searchStudyVideo(@Query("keyword") String keyword, @Query("index") int index);


    /**
     * Searches sharing entries and maps each result to SelectBean.
     */
    @GET("/cactus/search/sharing/list")
    Call<ApiResponse<List<SelectBean>>> getShareSearchList(@Query("keyword") String keyword, @Query("index") int index);


    /**
     * Article search returns the same DayFindBean items as getDayFind, so search results and the
     * normal article list share one item type.
     */
    @GET("/cactus/search/article/list")
    Call<ApiResponse<List<DayFindBean>>> getDayFindSearch(@Query("keyword") String keyword, @Query("index") int index);

    /**
     * Flower search yields PlantsListBean, the same item type that getPlantsList pages through.
     */
    @GET("/cactus/search/flower/list")
    Call<ApiResponse<List<PlantsListBean>>> getPlantsSearchList(@Query("keyword") String keyword, @Query("index") int index);

    /**
     * Forum search uses the v2 path and returns TribeFind, the item type of getTribeFindList.
     */
    @GET("/cactus/search/bbs/v2/list")
    Call<ApiResponse<List<TribeFind>>> searchStationPostList(@Query("keyword") String keyword, @Query("index") int index);

    /**
     * User search reuses Follow, the item type of the follower and following lists.
     */
    @GET("/cactus/search/user/list")
    Call<ApiResponse<List<Follow>>> searchFollowList(@Query("keyword") String keyword, @Query("index") int index);

    /**
     * Totals with no keyword; getFindSearchCount is the keyword form, and both read into
     * FindSearchCount.
     */
    @GET("/cactus/search/total/discovery")
    Call<ApiResponse<FindSearchCount>> getFindCount();

    /**
     * Keyword-scoped counts; a null keyword omits the parameter entirely.
     */
    @GET("/cactus/search/count/discovery")
    Call<ApiResponse<FindSearchCount>> getFindSearchCount(@Query("keyword") String keyword);

    /**
     * Material search, returning SourceBean items page by page.
     */
    @GET("/cactus/search/material/list")
    Call<ApiResponse<List<SourceBean>>> searchSourceList(@Query("keyword") String keyword, @Query("index") int index);
    //-----------------search-----------------


    //-----------------growth at the workstation-----------------
    @GET("/cactus/ucenter/station/{targetId}")
    Call<ApiResponse<StationInfo>> getStationInfo(@Path("targetId") String userId);

    //    station image list
    @GET("/cactus/ucenter/station/image/list/{targetId}")
    Call<ApiResponse<List<String>>> getStationImageList(@Path("targetId") String userId, @Query("index") int index);

    //    get course I have completed
    @GET("/cactus/ucenter/station/train/list/{targetId}")
    Call<ApiResponse<List<CollegeBean.CollegeItem>>> getMyCollegeList(@Path("targetId") String userId, @Query("index") int index);

    //    Get fans list
    @GET("/cactus/ucenter/follower/{targetId}")
    Call<ApiResponse<List<Follow>>> getCoverFollowList(@Path("targetId") String userId, @Query("index") int index);

    //    Get follow list
    @GET("/cactus/ucenter/follow/{targetId}")
    Call<ApiResponse<List<Follow>>> getFollowList(@Path("targetId") String userId, @Query("index") int index);


    //    follow others
    @POST("/cactus/ucenter/customer/follow")
    Call<ApiResponse> follow(@Query("targetUserId") String userId);


    //    cancel follow others
    @POST("/cactus/ucenter/customer/follow/cancel")
    Call<ApiResponse> followCancel(@Query("targetUserId") String userId);

    //Station dynamics - every post
    @GET("/cactus/ucenter/station/bbs/list/{targetId}")
    Call<ApiResponse<List<TribeLike>>> getStationPostList(@Path("targetId") String targetId, @Query("index") int index);

    //share info of the station
    @GET("/cactus/ucenter/share/{targetId}")
    Call<ApiResponse<ShareBean>> getShare(@Path("targetId") String id);

    /**
     * The static headers declare JSON in both directions; Retrofit uses this Content-Type as the
     * body's media type, replacing whatever type the RequestBody was built with.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/cactus/information/saveCustomerSendMsg")
    Call<ApiResponse> sendMsgToKefu(@Body RequestBody requestBody);

    //-----------------growth at the workstation-----------------


    //-----------------tribe-----------------
    //tribe home like
    @GET("/cactus/bbs/v2/feed/stream")
    Call<ApiResponse<List<TribeLike>>> getTribeLikeList(@Query("index") int index);

    //    ALL POST TYPE
    @GET("/cactus/bbs/v2/category")
    Call<ApiResponse<List<MainCategory>>> getTribeFindType();

    //tribe find get post list
    @GET("/cactus/bbs/v2/category/list")
    Call<ApiResponse<List<TribeFind>>> getTribeFindList(@Query("index") int index, @Query("categoryId") String categoryId);

    //get post type
    @GET("/cactus/bbs/getBbsCircleList")
    Call<ApiResponse<List<HomeClassifyBean>>> getPublishType(@Query("type") String type);


    //put post
    @POST("/cactus/bbs/v2/write")
    Call<ApiResponse> publish(@Header("Content-Type") String type, @QueryMap Map<String, String> map, @Body RequestBody rb);

    /**
     * Returns a single TribeLike, the same type as each feed item from getTribeLikeList.
     */
    @GET("/cactus/bbs/v2/detail")
    Call<ApiResponse<TribeLike>> getPostDetail(@Query("id") String id);

    //like post
    @POST("/cactus/bbs/v2/like")
    Call<ApiResponse<LikeReturn>> likePost(@Query("id") String id);

    //get reply list
    @GET("/cactus/bbs/v2/comment/list")
    Call<ApiResponse<List<ReplyInfo>>> getCommentList(@Query("id") String id, @Query("index") int index);

    //like comment
    @POST("/cactus/bbs/v2/comment/like")
    Call<ApiResponse<LikeReturn>> likeComment(@Query("id") String id);

    //write comment
    @POST("/cactus/bbs/v2/comment/write")
    Call<ApiResponse> writeComment(@Query("id") String id, @Query("content") String content, @Query("toUserId") String toUserId, @Query("mvcc") String mvcc);

    /**
     * Post and comment removals and reports are POSTs with only an id in the query; with no body
     * parameter, Retrofit sends an empty body.
     */
    @POST("/cactus/bbs/v2/remove")
    Call<ApiResponse> deletePost(@Query("id") String id);

    /**
     * Reports a post by id; the raw ApiResponse carries only the result envelope.
     */
    @POST("/cactus/bbs/v2/report")
    Call<ApiResponse> reportPost(@Query("id") String id);

    /**
     * Same shape as reportPost but on the comment path, so a comment id must be passed.
     */
    @POST("/cactus/bbs/v2/comment/report")
    Call<ApiResponse> reportComment(@Query("id") String id);

    /**
     * Removes a comment by the id passed; no body is sent.
     */
    @POST("/cactus/bbs/v2/comment/remove")
    Call<ApiResponse> deleteComment(@Query("id") String id);

    //-----------------tribe-----------------


    //-----------------study-----------------

    @GET("/cactus/customer/setDeviceSign")
    Call<ApiResponse> sendXGToken(@Query("sign") String xgtoken, @Query("deviceType") String xgtype);

    //get sts token
    @GET("/cactus/live/stsAuth")
    Call<ApiResponse<LiveStsBean>> getStsAuth();

    //personal check different course type
    @GET("/cactus/learning/getAssignmentList")
    Call<ApiResponse<List<HomeworkBean>>> getHomeworkList(@Query("subjectId") String subjectId, @Query("index") int index);

    //image/little video/homework/sound
    @GET("/cactus/researchCommunity/v3/assignment/list")
    Call<ApiResponse<List<HomeworkBean>>> getHomeworkListWithAlbum(@Query("albumId") String subjectId, @Query("index") int index);

    //get advanced information/sculpture bouquets and wax flowers/ research community details
    @GET("/cactus/researchCommunity/v3/subject/detail")
    Call<ApiResponse<VideoDetailBean>> getVedioDetail(@Query("subjectId") String subjectId, @Query("userId") String userId);

    //     research community vedio share
    @GET("/cactus/researchCommunity/getResearchCommunityShareInfo")
    Call<ApiResponse<ShareBean>> getVedioShare(@Query("researchCommunityId") String id);

    //get top data
    @GET("/cactus/researchCommunity/v3/yjs/portal")
    Call<ApiResponse<List<StudyMainTop.StudyVedioListBean>>> getCommendList(@Query("index") int index);

    //get recommend list
    @GET("/cactus/researchCommunity/v4/portal")
    Call<ApiResponse<List<StudyRecommendBean>>> getCommendTypeList();

    //get more study video
    @GET("/cactus/researchCommunity/v3/category/list")
    Call<ApiResponse<List<StudyVideoModel>>> getMoreVideo(@Query("categoryId") String videoType, @Query("index") int index);

    //get teacher list
    @GET("/cactus/researchCommunity/getTeacherList")
    Call<ApiResponse<List<StudyTeacherBean>>> getTeacherList(@Query("index") int index, @Query("category") String type);


    //get relevant vedio
    @GET("/cactus/researchCommunity/getTeacherMoreResearchCommunityList")
    Call<ApiResponse<List<VideoDetailBean>>> getRelevantVideo(@Query("researchCommunityId") String videoId);

    //get 研究社团 video list
    @GET("/cactus/researchCommunity/getTeacherCourseList")
    Call<ApiResponse<List<VideoTypeBean>>> getTeacherVideoList(@Query("index") int index, @Query("teacherId") String teacherId);

    //get research community price list
    @GET("/cactus/researchCommunity/getStudyCardPrice")
    Call<ApiResponse<StudyCardPriceBean>> getStudyCardPrice();

    /**
     * Book card prices reuse StudyCardPriceBean from getStudyCardPrice, so both replies share the
     * same fields.
     */
    @GET("/cactus/bookClub/getBookCardPrice")
    Call<ApiResponse<StudyCardPriceBean>> getBookCardPrice();


    /**
     * id fills the path segment and is URL-encoded, so a slash inside it becomes %2F rather than a
     * new segment, and a null id makes Retrofit throw. type is always sent; userId is sent only
     * when not null.
     */
    @GET("/cactus/media/video/{id}")
    Call<ApiResponse<VedioPalyDataBean>> getVedioData(@Path("id") String id, @Query("type") int type, @Query("userId") String userId);

    /**
     * Although it records a play log, this is a GET with only query parameters, and it returns the
     * same VedioPalyDataBean as getVedioData.
     */
    @GET("/cactus/researchCommunity/noteVideoPlayLog")
    Call<ApiResponse<VedioPalyDataBean>> getVedioDataReport(@Query("researchCommunityId") String id, @Query("type") int type, @Query("userId") String userId);

    /**
     * Album-level detail: returns VideoDetailBean like the subject-level getVedioDetail, but is
     * keyed by albumId instead of subjectId.
     */
    @GET("/cactus/researchCommunity/v3/album/detail")
    Call<ApiResponse<VideoDetailBean>> getVedioAlbumDetail(@Query("albumId") String id, @Query("userId") String userid);

    //get flower mayerials list in the end
    @GET("/cactus/researchCommunity/getFlowerList")
    Call<ApiResponse<List<FlowerMayerials>>> getFlowersList(@Query("subjectId") String subjectId);

    /**
     * The argument named subjectId is sent as albumId, matching the album path; the reply type
     * AlbumFlowerMayerials differs from the subject-level list.
     */
    @GET("/cactus/researchCommunity/v3/flower/list")
    Call<ApiResponse<List<AlbumFlowerMayerials>>> getFlowersAlbumList(@Query("albumId") String subjectId);

    //like homework
    @POST("/cactus/learning/doAssignmentLike")
    Call<ApiResponse> getHomeworkPraise(@Query("assignmentId") int assignmentId);

    /**
     * The caller-supplied Content-Type replaces the body's own media type, so it must describe how
     * rb is really encoded, including the boundary if rb is multipart; a malformed value throws
     * before anything is sent.
     */
    @POST("/cactus/learning/doAssignment")
    Call<ApiResponse> writeHomework(@Header("Content-Type") String type, @Body RequestBody rb);

    //     get go homework
    @GET("/cactus/learning/goAssignment")
    Call<ApiResponse<HomeworkBean>> getGoHomework(@Query("subjectId") String subjectId);

    //get all order
    @GET("/cactus/mall/v2/integral/orderListAll")
    Call<ApiResponse<List<MyOrder>>> getOrder();

    //get orders waiting
    @GET("/cactus/mall/v2/integral/orderListUnpay")
    Call<ApiResponse<List<MyOrder>>> getCourseWait();

    //get orders waiting
    @GET("/cactus/mall/v2/integral/orderListUnship")
    Call<ApiResponse<List<MyOrder>>> getCourseWaitfh();

    //get orders waiting
    @GET("/cactus/mall/v2/integral/orderListUnreceive")
    Call<ApiResponse<List<MyOrder>>> getCourseWaitsh();

    //delete order
    @POST("/cactus/order/delete")
    Call<ApiResponse> getDeletelOrder(@Query("orderId") String orderId);

    //remind order
    @POST("/cactus/order/alert")
    Call<ApiResponse> getRemindOrder(@Query("orderId") String orderId);

    //cancel order
    @POST("/cactus/order/cancel")
    Call<ApiResponse> getCancelOrder(@Query("orderId") String orderId);

    //confirm receipt of order
    @POST("/cactus/order/receive")
    Call<ApiResponse> getOkOrder(@Query("orderId") String orderId);

    //restart sure order
    @POST("/cactus/order/clone")
    Call<ApiResponse<ShopSureOrderBean>> getTagainOrder(@Query("orderId") String orderId);

    //get express info
    @GET("/cactus/order/express/query")
    Call<ApiResponse<KuaidiInfo>> getKuaidiResult(@Query("companyCode") String messg, @Query("expressCode") String codMessg);

    /**
     * Same express query as getKuaidiResult, with identical parameters; only the reply type
     * KuaidiInfoZiti differs.
     */
    @GET("/cactus/order/express/query")
    Call<ApiResponse<KuaidiInfoZiti>> getKuaidiResultHtxq(@Query("companyCode") String messg, @Query("expressCode") String codMessg);

    //get activithy order
    @GET("/cactus/mall/v2/integral/orderDetail")
    Call<ApiResponse<MyOrderDetails>> getOrderDetils(@Query("orderId") String id);

    //get all address
    @GET("/cactus/address/receipt/all")
    Call<ApiResponse<List<AddressEntity>>> getAddrListNew();

    //get single address
    @GET("/cactus/address/receipt/get")
    Call<ApiResponse<List<AddressEntity>>> getSingleAddr(@Query("addressId") String addressId);

    //deleteAddr
    @GET("/cactus/address/receipt/delete")
    Call<ApiResponse> deleteAddress(@Query("addressId") String id);

    //set default address
    @GET("/cactus/address/receipt/setDefault")
    Call<ApiResponse> setMrAddr(@Query("addressId") String addressId);

    /**
     * Undoes setMrAddr for the same addressId; like the delete call, this state change is sent as
     * a GET.
     */
    @GET("/cactus/address/receipt/setUnDefault")
    Call<ApiResponse> cancleMrAddr(@Query("addressId") String addressId);


    /**
     * The updated fields go in the body while addressId picks the record; addNewAddress posts the
     * same kind of body with no id.
     */
    @POST("/cactus/address/receipt/update")
    Call<ApiResponse> editAddress(@Body RequestBody requestBody, @Query("addressId") String id);

    //add new address
    @POST("/cactus/address/receipt/add")
    Call<ApiResponse> addNewAddress(@Body RequestBody requestBody);

    //get wallpaper list
    @GET("/cactus/wallpaper/v2/index")
    Call<ApiResponse<List<WallPaper>>> getWallPaper(@Query("index") int index, @Query("type") String type, @Query("scale") String fl);

    /**
     * Article categories from the sysArticle path, keyed by id, separate from getDayFindClassify,
     * which takes no arguments.
     */
    @GET("/cactus/sysArticle/getArticleCartList")
    Call<ApiResponse<List<MainCategory>>> getDayDindCategory(@Query("id") String id);

    /**
     * Pages articles by index; categoryId and type are dropped from the URL when null, so a call
     * can filter by either, both or neither.
     */
    @GET("/cactus/article/v2/list/v2")
    Call<ApiResponse<List<DayFindBean>>> getDayFind(@Query("index") int index, @Query("categoryId") String categoryId, @Query("type") String type);

    //find category
    @GET("/cactus/article/v2/category/list")
    Call<ApiResponse<List<MainCategory>>> getDayFindClassify();

    /**
     * Loads one article by id into DayFindDetailBean, a separate type from the list's DayFindBean.
     */
    @GET("/cactus/article/v2/detail")
    Call<ApiResponse<DayFindDetailBean>> getDayFindDetail(@Query("id") String id);

    /**
     * Likes an article and returns LikeReturn, the same reply type as the post, comment and
     * material likes.
     */
    @POST("/cactus/article/v2/like")
    Call<ApiResponse<LikeReturn>> likeDayFind(@Query("id") String id);

    /**
     * The argument named type is sent as the index query; for example, type 2 gives
     * flower/index?index=2.
     */
    @GET("/cactus/flower/index")
    Call<ApiResponse<List<PlantsBean>>> getPlantsType(@Query("index") int type);

    /**
     * fid goes out as cid, and index pages the result.
     */
    @GET("/cactus/flower/list")
    Call<ApiResponse<List<PlantsListBean>>> getPlantsList(@Query("cid") String fid, @Query("index") int index);

    /**
     * Banners for the live section, read into the same BannerBean as getBannerList.
     */
    @GET("/cactus/live/v2/banner")
    Call<ApiResponse<List<BannerBean>>> getShareChoicBanner();

    /**
     * Live portal entries share StudyMainTop.StudyVedioListBean with getCommendList.
     */
    @GET("/cactus/live/v2/portal")
    Call<ApiResponse<List<StudyMainTop.StudyVedioListBean>>> getShareChoicList();

    /**
     * Audio list on the v2 path; categoryId is optional and omitted when null.
     */
    @GET("/cactus/live/v2/sharing/audio")
    Call<ApiResponse<List<StudyVideoModel>>> getShareAudioList(@Query("index") int index, @Query("categoryId") String categoryId);

    /**
     * Audio categories come from the path without v2, unlike the audio list itself.
     */
    @GET("/cactus/live/sharing/audio/category")
    Call<ApiResponse<List<MainCategory>>> getShareAudioType();

    /**
     * Video categories, parallel to getShareAudioType.
     */
    @GET("/cactus/live/sharing/video/category")
    Call<ApiResponse<List<MainCategory>>> getShareVideoType();


    /**
     * Video list with the same index and categoryId shape as getShareAudioList, but on the path
     * without v2.
     */
    @GET("/cactus/live/sharing/video")
    Call<ApiResponse<List<StudyVideoModel>>> getShareVideoList(@Query("index") int index, @Query("categoryId") String categoryId);

    /**
     * The parameter named index is sent as teacherId.
     */
    @GET("/cactus/researchCommunity/v3/teacher/detail")
    Call<ApiResponse<TeacherBean>> getTeacherInfo(@Query("teacherId") String index);

    //get banner list
    @GET("/cactus/researchCommunity/getBannerList")
    Call<ApiResponse<List<BannerBean>>> getBannerList();

    //share image list
    @GET("/cactus/ucenter/invite/getJoinMemberImageList")
    Call<ApiResponse<List<ShareBean>>> getShareImageList();

    //get share image with user id
    @GET("/cactus/researchCommunity/getUserInviteShareInfo")
    Call<ApiResponse<ShareBean>> getShareImage(@Query("index") String index, @Query("userId") String quhuan);

    /**
     * Returns a single SourceTopBean, not a list, although it takes a page index and a categoryId.
     */
    @GET("/cactus/material/image/top/list")
    Call<ApiResponse<SourceTopBean>> getSourceBannerList(@Query("index") int index, @Query("categoryId") String categoryId);

    //image recominet list
    @GET("/cactus/material/image/recommend")
    Call<ApiResponse<List<SourceMainBean>>> getSourceTypeList();

    //source list
    @GET("/cactus/material/category/list")
    Call<ApiResponse<List<MainCategory>>> getSourceCategory();

    /**
     * Posts to a path outside cactus with no body and no query; the only input is the cipher-text
     * header, which Retrofit leaves out entirely when ci is null.
     */
    @POST("/point/video")
    Call<ApiResponse> getVidePlayReport(@Header("cipher-text") String ci);

    //    get vedio allow download info
    @GET("/cactus/material/image/permission")
    Call<ApiResponse<SourceCheckDownLoadBean>> downSourcePermission(@Query("materialUuid") String id);

    //make source like
    @POST("/cactus/material/like")
    Call<ApiResponse<LikeReturn>> likeSource(@Query("id") String id);

    //check online version info
    @GET("/cactus/app/update/inspect")
    Call<ApiResponse<VersionUpdateBean>> getVersionUpdate();

    /**
     * Reads a Boolean payload from the help path, with no parameters.
     */
    @GET("/cactus/help/manualService")
    Call<ApiResponse<Boolean>> checkManualService();

    //-----------------study-----------------


    //-----------------receive new notification-----------------
    @POST("/cactus/verifycode/login_v1")
    Call<ApiResponse> getLoginCode(@QueryMap Map<String, String> map);  //获得验证码

    /**
     * Map entries become query parameters; Retrofit throws if any key or value is null, so every
     * entry must be filled before the call.
     */
    @POST("/cactus/verifycode/bind_v1")
    Call<ApiResponse> getBindCode(@QueryMap Map<String, String> map);  //获得验证码

    /**
     * bindPhone is overloaded on the same path; this form sends the binding as a request body.
     */
    @POST("/cactus/customer/onbind")
    Call<ApiResponse<UserModel>> bindPhone(@Body RequestBody requestBody);  //BIND PHONE

    /**
     * This form sends the binding as query parameters instead; Object values are turned into
     * strings, so an Integer 1 becomes "1".
     */
    @POST("/cactus/customer/onbind")
    Call<ApiResponse<UserModel>> bindPhone(@QueryMap Map<String, Object> map);  //BIND PHONE

    //modify mobile phone
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/cactus/customer/exbind")
    Call<ApiResponse<UserModel>> alterPhoneNumber(@Body RequestBody requestBody);  //BIND PHONE

    //user normal login
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/cactus/customer/login")
    Call<ApiResponse<UserModel>> postUserLogin(@Body RequestBody requestBody, @Query("mobile") String mobile);  //登录

    //user register
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/cactus/customer/regist")
    Call<ApiResponse<UserModel>> postUseRegiser(@Body RequestBody requestBody, @Query("mobile") String mobile);  //注册

    //use 第三方登录
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/cactus/customer/login/third")
    Call<ApiResponse<UserModel>> postUserOtherLogin(@Body RequestBody requestBody, @Query("app") String app, @Query("platform") int platform);  //登录


    /**
     * Posts a query map to a servlet path rather than a cactus one; the raw ApiResponse leaves the
     * reply untyped.
     */
    @POST("/servlet/SysInformationServlet")
    Call<ApiResponse> deleHongBao(@QueryMap Map<String, String> map);

    /**
     * Feedback goes out entirely as query parameters, so each text field is URL-encoded into the
     * URL.
     */
    @POST("/servlet/UserFeedBackServlet")
    Call<ApiResponse> feedBack(@QueryMap Map<String, String> map);

    /**
     * The int platform is always sent under the key platform, even when zero, alongside the body.
     */
    @POST("/cactus/customer/bind/telephone")
    Call<ApiResponse<UserModel>> bindPhoneAsOther(@Body RequestBody requestBody, @Query("platform") int type);  //others change to phone

    //third party bind phone;
    @POST("/servlet/UserCustomerServlet")
    Call<ApiResponse<UserModel>> bindThirdApp(@QueryMap Map<String, String> map);  //第三方绑定

    /**
     * Three methods post to this same servlet path, and the path alone does not tell them apart;
     * this one sends a FormBody, which carries the form-urlencoded content type.
     */
    @POST("/servlet/UserCustomerServlet")
    Call<ApiResponse> updateUserHead(@Body FormBody file);

    /**
     * Same servlet path as updateUserHead and bindThirdApp, sent as query parameters with an
     * untyped reply.
     */
    @POST("/servlet/UserCustomerServlet")
    Call<ApiResponse> updateUserInfo(@QueryMap Map<String, String> map);
    //-----------------receive new notification-----------------


    //-----------------point part-----------------
    //    get sign in info list
    @POST("/cactus/checkin/today")
    Call<ApiResponse<SignInBean>> signIn();
//-----------------point part-----------------


    //-----------------activity module-----------------

    //    活动预约
    @GET("/cactus/train/getSignResult")
    Call<ApiResponse<BuySucceedInfo>> getSignResult(@QueryMap Map<String, String> map);

    //apply bind shop
    @POST("/cactus/train/confirmApply")
    Call<ApiResponse<Map<String, String>>> confirmApply(@QueryMap Map<String, Object> map);

    //buy weixin
    @POST("/cactus/train/applyByWxpay")
    Call<ApiResponse<Map<String, String>>> applyByWxpay(@QueryMap Map<String, String> map);

    //buy alihpay
    @POST("/cactus/train/applyByAlipay")
    Call<ApiResponse<String>> applyByAlipay(@QueryMap Map<String, String> map);

    //get activity part
    //    get user list
    @GET("/cactus/train/myJoinTrain")
    Call<ApiResponse<List<MyActivityBean>>> getMyActivity(@Query("index") int index);

    /**
     * welfareId is optional; when it is null, Retrofit leaves it out and only id is sent.
     */
    @GET("/cactus/train/detail")
    Call<ApiResponse<MainActivityInfoBean>> getMainActInfo(@Query("id") String id, @Query("welfareId") String welfareId);

    /**
     * Share data for an activity comes back as ActivityShare, not the ShareBean used by the
     * station and community shares.
     */
    @GET("/cactus/train/share")
    Call<ApiResponse<ActivityShare>> getMainShare(@Query("id") String id);

    //submint activity evaluate
    @POST("/cactus/train/submitEvaluateScore")
    Call<ApiResponse<String>> submitEvaluateScore(@QueryMap Map<String, String> map);

    //get evaluate list
    @GET("/cactus/train/getEvaluateList")
    Call<ApiResponse<List<ActApply>>> getEvaluateList(@Query("trainClassId") String trainClassId, @Query("index") int yiljId);

    //get evaluate info
    @GET("/cactus/train/goEvaluateScoreWithSubmit")
    Call<ApiResponse<EvaluateScoreInfo>> goEvaluateScoreWithSubmit(@Query("trainClassId") String trainClassId);

    //check evaluate info
    @GET("/cactus/train/goEvaluateScoreWithLookup")
    Call<ApiResponse<EvaluateScoreInfo>> goEvaluateScoreWithLookup(@Query("trainClassId") String trainClassId);


    //submit evaluate image
    @POST("/cactus/train/submitEvaluateScore")
    Call<ApiResponse<String>> submitEvaluateScore(@Header("Content-Type") String type, @QueryMap Map<String, String> map, @Body RequestBody rb);

    //-----------------activity module-----------------

    //-----------------aliPay bind user image and user info-----------------

    @POST("/cactus/customer/logout")
    Call<ApiResponse> exitLogin(@Query("sign") String sign, @Query("deviceType") String deviceType);

    //submit realnestr
    @POST("/cactus/customer/submitCertification")
    Call<ApiResponse> submitRealName(@Query("idCardName") String idCardName, @Query("idCardNumber") String idCardNumber);


    /**
     * Paired with getPurchaseStudyCardByZfb on the same path and parameters; this one reads the
     * reply as a string map.
     */
    @POST("/cactus/researchCommunity/buyCardApp")
    Call<ApiResponse<Map<String, String>>> getPurchaseStudyCardByWx(@Query("payType") int payType, @Query("origin") String origin,
                                                                    @Query("eventId") String eventId);

    /**
     * Same request as getPurchaseStudyCardByWx, but the reply is parsed as a plain string, so the
     * overload must match the payType chosen.
     */
    @POST("/cactus/researchCommunity/buyCardApp")
    Call<ApiResponse<String>> getPurchaseStudyCardByZfb(@Query("payType") int payType, @Query("origin") String origin,
                                                        @Query("eventId") String eventId);

    /**
     * Book card purchase takes only payType and reads a string map; buyBookCardByZfb hits the same
     * path.
     */
    @POST("/cactus/bookClub/buyCardApp")
    Call<ApiResponse<Map<String, String>>> buyBookCardByWx(@Query("payType") int payType);

    /**
     * Identical request to buyBookCardByWx, with a String reply.
     */
    @POST("/cactus/bookClub/buyCardApp")
    Call<ApiResponse<String>> buyBookCardByZfb(@Query("payType") int payType);

    /**
     * Cover pages come back as a list of PushPageBean, with no parameters.
     */
    @GET("/cactus/link/getCoverPage")
    Call<ApiResponse<List<PushPageBean>>> getPushData();

    /**
     * The book club portal is split in two: this loads the head, and getBookMeetRecommendData
     * loads the body for each category.
     */
    @GET("/cactus/bookClub/portal/head")
    Call<ApiResponse<BookMeetHeadBean>> getBookMeetHeadData();

    /**
     * A null id omits categoryId.
     */
    @GET("/cactus/bookClub/portal/body")
    Call<ApiResponse<List<BookMeetRecommend>>> getBookMeetRecommendData(@Query("categoryId") String id);

    /**
     * The int named albumCategory is sent as the page index.
     */
    @GET("/cactus/bookClub/portal/search")
    Call<ApiResponse<List<BookMeetBean>>> getBookMeetSearchList(@Query("keyword") String keyword, @Query("index") int albumCategory);

    /**
     * Here albumCategory is the categoryId string, and index is the page.
     */
    @GET("/cactus/bookClub/portal/list")
    Call<ApiResponse<List<BookMeetBean>>> getBookMeetClassifyList(@Query("categoryId") String albumCategory, @Query("index") int index);

    /**
     * The argument named studyVideoModelId is sent as bookId.
     */
    @GET("/cactus/bookClub/detail")
    Call<ApiResponse<BookMeetInfo>> getBookMeetInfo(@Query("bookId") String studyVideoModelId);

    //    get judge bind account info
    @GET("/cactus/researchCommunity/queryIsBindProfitAccount")
    Call<ApiResponse<ResearchInviteBean>> getJudgeBind(@Query("alipayUserId") String userId);

    //    get shareReward description
    @GET("/cactus/researchCommunity/queryShareInviteDescription")
    Call<ApiResponse<ResearchInviteBean>> getBindRevenueAccount();

    //    alipay input account and code for bind
    @POST("/cactus/researchCommunity/bindShareInviteAlipayAccount")
    Call<ApiResponse<ResearchInviteBean>> getAliPayAccredit(@Query("alipayUserId") String userId, @Query("authCode") String authCode);


    /**
     * Returns an untyped map payload, so callers look up its keys themselves; serial is the only
     * input.
     */
    @GET("/cactus/live/room/customer/lottery/addr/query")
    Call<ApiResponse<Map<String, Object>>> getIsWriteAddress(@Query("serial") String serial);

    /**
     * Host-side lottery query; getUserLottery reads the customer side of the same room into the
     * same LotteryInfo.
     */
    @GET("/cactus/live/room/master/lottery/query")
    Call<ApiResponse<LotteryInfo>> getHostLottery(@Query("roomId") String roomside);

    /**
     * Customer-side counterpart of getHostLottery, with the same roomId input.
     */
    @GET("/cactus/live/room/customer/lottery/query")
    Call<ApiResponse<LotteryInfo>> getUserLottery(@Query("roomId") String roomside);

    /**
     * The address fields travel as a query map; a null key or value makes Retrofit throw.
     */
    @POST("/cactus/live/room/customer/lottery/addr")
    Call<ApiResponse> userLotteryAddr(@QueryMap Map<String, String> map);

    /**
     * Joins a lottery; roomId and prizeId are each dropped from the URL when null.
     */
    @POST("/cactus/live/room/customer/lottery/join")
    Call<ApiResponse> userJoinLottery(@Query("roomId") String roomside, @Query("prizeId") String prizeId);

    /**
     * The argument named roomside is sent as roomId, as in the other live room calls.
     */
    @POST("/cactus/live/room/leave")
    Call<ApiResponse> leaveLiveRoom(@Query("roomId") String roomside);

    /**
     * The content text is sent URL-encoded in the query, so long messages lengthen the request
     * line.
     */
    @POST("/cactus/live/room/msgfilter")
    Call<ApiResponse> reportMsgfilter(@Query("roomId") String roomside, @Query("content") String contentIdt);

    /**
     * Posts only the sharingId, with no body.
     */
    @POST("/cactus/live/sharing/report")
    Call<ApiResponse> reportRevolveLook(@Query("sharingId") String id);

    /**
     * Lottery draw for a room, sent with only roomId.
     */
    @POST("/cactus/live/room/master/lottery/draw")
    Call<ApiResponse> drawLottery(@Query("roomId") String roomside);

    /**
     * Reports a room by roomId, with no body.
     */
    @POST("/cactus/live/room/report")
    Call<ApiResponse> reportPeopleRoom(@Query("roomId") String roomside);


    /**
     * Another untyped map payload, keyed by liveId.
     */
    @GET("/cactus/live/room/safety")
    Call<ApiResponse<Map<String, Object>>> liveSafety(@Query("liveId") String liveId);

    /**
     * Starts a live by liveId; overLive stops it with the same key.
     */
    @POST("/cactus/live/start")
    Call<ApiResponse> startLive(@Query("liveId") String liveId);

    /**
     * The argument named liveId is sent as roomId.
     */
    @POST("/cactus/live/room/enter")
    Call<ApiResponse> enterLiveRoom(@Query("roomId") String liveId);

    /**
     * The second argument, though named liveId, is sent under the srore key, and id goes out as
     * sharingId.
     */
    @POST("/cactus/live/sharing/submitScore")
    Call<ApiResponse> submitLivePj(@Query("sharingId") String id, @Query("srore") String liveId);

    /**
     * Stops a live by the same liveId that startLive takes.
     */
    @POST("/cactus/live/stop")
    Call<ApiResponse> overLive(@Query("liveId") String liveId);


    //    get is wheher the manage have permmiss for removing the post and comment and so on
    @GET("/cactus/customer/getUserGagInfo")
    Call<ApiResponse<List<IMInfoBean>>> getIMInfoReq(@Query("firstUser") String firstUser, @Query("secondUser") String idt);


}
