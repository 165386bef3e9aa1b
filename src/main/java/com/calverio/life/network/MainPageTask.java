/*
 * Issues one request per call to a remote service and hands the parsed result to a caller-supplied
 * callback; the class keeps no fields, so calls share no state beyond the logged-in identity read
 * from UserDao. Every method returns void and takes one of two routes. A few enqueue a call from
 * HtxqApiFactory.getApi() with a CallBackAsCode. The rest build an anonymous AsyncTaskWrapper
 * whose onGetData appends an endpoint path and query to a base address and runs a blocking
 * OkHttpUtil GET or POST, while onParseJson logs the response text and turns it into an ApiResult
 * through a Gson TypeToken.
 */
package com.calverio.life.network;

import android.net.Uri;
import android.os.Environment;

import com.calverio.life.app.AppConfig;
import com.calverio.life.app.BaseApplication;
import com.calverio.life.app.MyException;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.AudioInfo;
import com.calverio.life.bean.BannerBean;
import com.calverio.life.bean.BureauBean;
import com.calverio.life.bean.BureauRankBean;
import com.calverio.life.bean.CheckLiveDialog;
import com.calverio.life.bean.CollegeBean;
import com.calverio.life.bean.CourseBean;
import com.calverio.life.bean.DurationTable;
import com.calverio.life.bean.Follow;
import com.calverio.life.bean.HomeworkBean;
import com.calverio.life.bean.JoinApplyInfo;
import com.calverio.life.bean.LiveAttach;
import com.calverio.life.bean.LiveInfo;
import com.calverio.life.bean.LiveLimitsBean;
import com.calverio.life.bean.LotteryInfo;
import com.calverio.life.bean.MainActivityBean;
import com.calverio.life.bean.MedalBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyStudyCardBean;
import com.calverio.life.bean.PlantsNewBean;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.bean.SomeTimesFreeSubjectsBean;
import com.calverio.life.bean.StudyPlanBean;
import com.calverio.life.bean.SuccessBean;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.bean.SysNoReadMessage;
import com.calverio.life.bean.UserInfoBean;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.calverio.life.bean.VersionUpdateBean;
import com.calverio.life.bean.WallPaper;
import com.calverio.life.bean.WriteOffCode;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.callback.ApiCallBack;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.network.utils.AsyncTaskWrapper;
import com.calverio.life.network.utils.OkHttpUtil;
import com.calverio.life.util.FileUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers only, with no constructor logic or fields. Two methods may be called concurrently
 * because each builds its own wrapper and URL. Overloads such as getStudyPlanList and
 * getCreateBureau share a name but hit different endpoints, so callers pick the endpoint by
 * argument list.
 */
public class MainPageTask {

    /**
     * enqueue hands the call off and returns at once, so this method finishes before the profile
     * arrives. The callback later receives the UserInfoBean wrapped in ApiResponse, and any status
     * code travels with it through CallBackAsCode.
     */
    public static void getCustomerInfo(final CallBackAsCode<ApiResponse<UserInfoBean>> callback) {
        HtxqApiFactory.getApi().getUserInfo().enqueue(callback);

    }

    /**
     * 获得版本更新信息
     */
    public static void getVersionUpdate(final CallBackAsCode<ApiResponse<VersionUpdateBean>> callback) {
        // Same enqueue pattern as getCustomerInfo, with no arguments of its own. Any identity the
        // endpoint needs must be attached by the API object, since nothing is read from UserDao
        // here.
        HtxqApiFactory.getApi().getVersionUpdate().enqueue(callback);
    }

    /**
     * 获得壁纸列表
     */
    public static void getWallPaperList(String imageSize, int index, final CallBackAsCode<ApiResponse<List<WallPaper>>> callback) {
        // Screen density is turned into text by string concatenation, so a density of 3.0f becomes
        // "3.0" and 2.75f becomes "2.75". The server receives it with the fixed platform string
        // "android", alongside the page index.
        String density = BaseApplication.context().getResources().getDisplayMetrics().density+"";
        // A non-blank imageSize selects the search variant, where it is sent with the same index,
        // platform and density. A null or blank value falls back to the plain listing, judged by
        // StringUtils.isNotBlank.
        if (StringUtils.isNotBlank(imageSize)) {//搜索壁纸
            HtxqApiFactory.getApi().getWallPaperSearch(imageSize, index, "android", density).enqueue(callback);
        } else {
            HtxqApiFactory.getApi().getWallPaper(index, "android", density).enqueue(callback);
        }
    }

    /**
     * 查询用户 关注列表、粉丝列表、搜索
     *
     * @param attenType 0：查询关注列表 1：查询我的粉丝 2：搜索
     * @param index
     */
    public static void getFollowList(int attenType, String targetCustomerId, int index, final CallBackAsCode<ApiResponse<List<Follow>>> callback) {
        // attenType picks the endpoint: 0 lists whom targetCustomerId follows, 1 lists their
        // followers and 2 runs the search call. Any other value matches no branch, so no request
        // is sent and the callback is never invoked.
        if (attenType == 0) {//我的关注
            HtxqApiFactory.getApi().getFollowList(targetCustomerId, index).enqueue(callback);

        } else if (attenType == 1) {//我的粉丝
            HtxqApiFactory.getApi().getCoverFollowList(targetCustomerId, index).enqueue(callback);

        } else if (attenType == 2) {
            HtxqApiFactory.getApi().searchFollowList(targetCustomerId, index).enqueue(callback);
        }
    }

    /**
     * 壁纸版本号
     *
     * @param callBack
     */
    public static void getWallPaperVersion(final ApiCallBack<Msg> callBack) {
        // The version check sends no user id or token, so it works before login. The response is
        // read in the same blocking way as every other wrapper here.
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String urlString = "http://api.bloomhub.example/cactus/msg/wallpaper/timestamp";
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.i("壁纸版本json信息:"+resultJson);
                // The whole response is kept as one Msg, with no payload type, so the caller reads
                // any version value from the Msg itself.
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 植物版本号
     *
     * @param callBack
     */
    public static void getPlantsVersion(final ApiCallBack<PlantsNewBean> callBack) {
        new AsyncTaskWrapper<PlantsNewBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String urlString = "http://api.bloomhub.example/cactus/msg/flower/timestamp";
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<PlantsNewBean> onParseJson(String resultJson) throws Exception {
                Logger.i("植物版本json信息:"+resultJson);
                // The empty anonymous subclass "{}" lets Gson's TypeToken keep the full generic
                // type Msg<PlantsNewBean> at runtime. Without it, erasure would drop the type
                // argument and the payload would not be built as a PlantsNewBean. Every TypeToken
                // in this class relies on the same pattern.
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<PlantsNewBean>>(){});
            }
        }.execute();
    }

    /**
     * 验证核销码
     *
     * @param callBack
     */
    public static void checkWriteOffCode(final String writeOffCode, final ApiCallBack<WriteOffCode> callBack) {
        new AsyncTaskWrapper<WriteOffCode>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Id and token are read when onGetData runs, not when checkWriteOffCode is called.
                // A logout or login in between therefore changes what is sent. Every method that
                // calls UserDao inside onGetData behaves this way.
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // The code is placed into the query exactly as passed, with nothing escaped.
                // Compare getMainActSearchList, which runs its keyword through Uri.encode.
                String urlString = "http://api.bloomhub.example/cactus" + "/train/checkWriteOffCode?writeOffCode=" + writeOffCode + "&customerId=" + userId
                        + "&token=" + token;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<WriteOffCode> onParseJson(String resultJson) throws Exception {
                Logger.e("检查核销码:"+resultJson);
                // The payload is parsed into a single WriteOffCode, using the same TypeToken shape
                // as submitQrWriteOffCode so both calls yield the same bean type.
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<WriteOffCode>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取用户徽章列表
     */
    public static void getSuccessList(final ApiCallBack<SuccessBean> callBack) {
        new AsyncTaskWrapper<SuccessBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // This medal list request sends both customerId and token. The same two parameters
                // appear in getSuccessListNotice, getUseSuccess and getCancelSuccess.
                String url = "http://api.bloomhub.example/cactus" + "/medal/getMyMedal?customerId=" + UserDao.getUserId() + "&token="
                        + UserDao.getUserToken();
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<SuccessBean> onParseJson(String resultJson) throws Exception {
                Logger.e("我的徽章列表:" + resultJson);
                // The response is one SuccessBean, not a list, even though the method fetches the
                // user's medals; any list lives inside that bean.
                return ApiResult.createByMsgWithListNew(resultJson,
                        new TypeToken<Msg<SuccessBean>>() {
                        });
            }
        }.execute();
    }

    /**
     * 获取用户徽章列表通知
     */
    public static void getSuccessListNotice(final ApiCallBack<List<MedalBean>> callBack) {
        new AsyncTaskWrapper<List<MedalBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Uses the same identity parameters as getSuccessList but a different path, and
                // returns a list instead of one bean.
                String url = "http://api.bloomhub.example/cactus" + "/medal/getMyNotify?customerId=" + UserDao.getUserId() + "&token="
                        + UserDao.getUserToken();
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<List<MedalBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("获得徽章的通知:" + resultJson);
                // The TypeToken nests List<MedalBean> inside Msg, so the payload must be a JSON
                // array. An empty array yields an empty list rather than null.
                return ApiResult.createByMsgWithListNew(resultJson,
                        new TypeToken<Msg<List<MedalBean>>>() {
                        });
            }
        }.execute();
    }

    /**
     * 获取徽章分享信息
     */
    public static void getSuccessShare(final int id, final ApiCallBack<ShareBean> callBack) {
        new AsyncTaskWrapper<ShareBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // The int medal id is turned into text by concatenation, so id 12 gives
                // medalId=12. Here the medal id comes first in the query, ahead of customerId and
                // token.
                String url = "http://api.bloomhub.example/cactus" + "/medal/getMedalShare?medalId=" + id + "&customerId="
                        + userId + "&token=" + token;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<ShareBean> onParseJson(String resultJson) throws Exception {
                Logger.e("徽章分享:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson,
                        new TypeToken<Msg<ShareBean>>() {
                        });
            }
        }.execute();
    }

    /**
     * 启用徽章
     */
    public static void getUseSuccess(final int id, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {

                String url = "http://api.bloomhub.example/cactus" + "/medal/enable?customerId=" + UserDao.getUserId() + "&token="
                        + UserDao.getUserToken() + "&medalId=" + id;
                // All values travel in the query string, and the JSON body is null. Only the
                // action word in the path separates enable from disable.
                return OkHttpUtil.postSyncJson(url, null);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("启用徽章:" + resultJson);
                // Enable returns no payload type, so success or failure is read from the Msg that
                // createBySimpleMsgStrNew builds.
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 禁用徽章
     */
    public static void getCancelSuccess(final int id, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {

                // Mirrors getUseSuccess line for line except for the disable path. A change to one
                // usually needs the same change in the other.
                String url = "http://api.bloomhub.example/cactus" + "/medal/disable?customerId=" + UserDao.getUserId() + "&token="
                        + UserDao.getUserToken() + "&medalId=" + id;
                return OkHttpUtil.postSyncJson(url, null);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("禁用徽章:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 获取学习中心学习规划消息
     */
    public static void getStudyPlanList(final ApiCallBack<DurationTable> callBack) {
        new AsyncTaskWrapper<DurationTable>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // This path asks for version 2 of the duration table. The payload is one
                // DurationTable, which is why this overload differs from the list-returning
                // getStudyPlanList(int, ...).
                String url = "http://api.bloomhub.example/cactus" + "/learning/getDurationTable/v2?customerId=" + UserDao.getUserId() + "&token="
                        + UserDao.getUserToken();
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<DurationTable> onParseJson(String resultJson) throws Exception {
                Logger.e("获取学习计划时间表:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson,
                        new TypeToken<Msg<DurationTable>>() {
                        });
            }
        }.execute();
    }


    /**
     * 获取学习卡信息
     */
    public static void getMyStudyCard(final ApiCallBack<MyStudyCardBean> callBack) {
        new AsyncTaskWrapper<MyStudyCardBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // This endpoint names the user parameter userId, while most of its neighbours use
                // customerId. The parameter names follow each endpoint, so they cannot be unified
                // without the server changing too.
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunity/getMyStudyCard?userId=" + UserDao.getUserId() + "&token="
                        + UserDao.getUserToken();
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<MyStudyCardBean> onParseJson(String resultJson) throws Exception {
                Logger.e("getMyStudyCard  :" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson,
                        new TypeToken<Msg<MyStudyCardBean>>() {
                        });
            }
        }.execute();
    }


    /**
     * The query is built first without the base address and prefixed only in the getSync call. A
     * change to the base must therefore be made in the argument here, not in the url variable.
     */
    public static void VideoRecordReq(final int index, final ApiCallBack<List<SomeTimesFreeSubjectsBean>> callBack) {
        new AsyncTaskWrapper<List<SomeTimesFreeSubjectsBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // pageIndex carries the page number; elsewhere in this class the same role is
                // played by a parameter called index.
                String  url = "/researchCommunity/userVideoPlayLogs?userId=" + UserDao.getUserId()
                        + "&token=" + UserDao.getUserToken() +
                        "&pageIndex=" + index;
                return OkHttpUtil.getSync("http://api.bloomhub.example/cactus" + url);
            }

            @Override
            public ApiResult<List<SomeTimesFreeSubjectsBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("播放记录:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson,
                        new TypeToken<Msg<List<SomeTimesFreeSubjectsBean>>>() {
                        });
            }
        }.execute();
    }

    /**
     * 我的学习规划
     */
    public static void getMyStudyPlanList(final ApiCallBack<List<StudyPlanBean>> callBack) {
        new AsyncTaskWrapper<List<StudyPlanBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Returns the plans the current user has, as a list. An empty array gives an empty
                // list.
                String urlString = "http://api.bloomhub.example/cactus" + "/learning/myLearningPlan?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<StudyPlanBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("我的学习计划:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<StudyPlanBean>>>() {
                });
            }
        }.execute();
    }


    /**
     * 获取所有学习规划
     */
    public static void getStudyPlanList(final int index,final ApiCallBack<List<StudyPlanBean>> callBack) {
        // Shares its name with the no-index getStudyPlanList, but this version fetches every plan
        // as a List<StudyPlanBean>. The other one returns a single DurationTable.
        new AsyncTaskWrapper<List<StudyPlanBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String urlString = "http://api.bloomhub.example/cactus" + "/learning/getAllLearningPlan?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<StudyPlanBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("获取所有学习计划:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<StudyPlanBean>>>() {
                });
            }
        }.execute();
    }


    /**
     * 获取推荐学习计划
     */
    public static void getRecommendClassList(final ApiCallBack<List<StudyPlanBean>> callBack) {
        new AsyncTaskWrapper<List<StudyPlanBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The recommendation request carries no id or token, so it can run before login.
                String urlString = "http://api.bloomhub.example/cactus" + "/learning/getRecommendLearningPlan";
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<StudyPlanBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("学习计划推荐:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<StudyPlanBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取  学习计划 定制的课程
     */
    public static void getClassList(final String studyPlanId, final ApiCallBack<List<SomeTimesFreeSubjectsBean>> callBack) {
        new AsyncTaskWrapper<List<SomeTimesFreeSubjectsBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The studyPlanId argument is sent under the name learningPlanId, after customerId
                // and token.
                String urlString = "http://api.bloomhub.example/cactus" + "/learning/getLearningPlanAllSubject?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken() + "&learningPlanId=" + studyPlanId;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<SomeTimesFreeSubjectsBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("获取学习计划所有课程:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<SomeTimesFreeSubjectsBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询  学习计划的定制信息
     */
    public static void queryCustomize(final String studyPlanId, final ApiCallBack<Map<String, Object>> callBack) {
        new AsyncTaskWrapper<Map<String, Object>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String urlString = "http://api.bloomhub.example/cactus" + "/learning/queryCustomize?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken() + "&learningPlanId=" + studyPlanId;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<Map<String, Object>> onParseJson(String resultJson) throws Exception {
                Logger.e("查询学习计划定制:" + resultJson);
                // Parsed into Map<String, Object>, so Gson picks value types itself. JSON numbers
                // arrive as Double, so a JSON 3 is read back as 3.0, and callers must cast entries
                // before using them.
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<Map<String, Object>>>() {
                });
            }
        }.execute();
    }

    /**
     * 定制  学习计划
     */
    public static void getCustomClass(final String learningPlanIds, final String freeSubjectIds, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // learningPlanIds goes out as "customized" and freeSubjectIds as "canceled".
                // Swapping the two arguments at a call site would reverse which items the server
                // adds and which it drops.
                String url = "http://api.bloomhub.example/cactus" + "/learning/customizeLearningPlan?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken() + "&customized=" + learningPlanIds + "&canceled=" + freeSubjectIds;
                // Parameters ride in the query, and the JSON body is null, the same way the medal
                // enable and disable calls post.
                return OkHttpUtil.postSyncJson(url, null);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("定制学习计划:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 作业详情
     */
    public static void getHomeworkDetail(final int id, final ApiCallBack<HomeworkBean> callBack) {
        new AsyncTaskWrapper<HomeworkBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // This detail request sends customerId but, unlike the like call below, no token.
                String url = "http://api.bloomhub.example/cactus" + "/learning/getAssignmentDetail?customerId=" + UserDao.getUserId() + "&assignmentId=" + id;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<HomeworkBean> onParseJson(String resultJson) throws Exception {
                Logger.e("作业详情:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<HomeworkBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 作业点赞
     */
    public static void getHomeworkPraise(final int id, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = "http://api.bloomhub.example/cactus" + "/learning/doAssignmentLike?customerId=" + UserDao.getUserId() + "&token="
                        + UserDao.getUserToken() + "&assignmentId=" + id;
                // The like is posted with the assignment id in the query and a null JSON body. The
                // result is a plain Msg with no payload type.
                return OkHttpUtil.postSyncJson(url, null);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("作业点赞:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 获取作业分享信息
     */
    public static void getHomeworkShare(final int id, final ApiCallBack<ShareBean> callBack) {
        new AsyncTaskWrapper<ShareBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Only the assignment id is sent, so the share data does not depend on who is
                // logged in.
                String url = "http://api.bloomhub.example/cactus" + "/learning/getAssignmentShare?assignmentId=" + id;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<ShareBean> onParseJson(String resultJson) throws Exception {
                Logger.e("获取作业分享信息:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<ShareBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 我的作业列表
     */
    public static void getMyHomeworkList(final int index, final ApiCallBack<List<HomeworkBean>> callBack) {
        new AsyncTaskWrapper<List<HomeworkBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // The page number goes out as index between customerId and token. Id and token are
                // read into locals first but still at request time.
                String url = "http://api.bloomhub.example/cactus" + "/learning/getMyAssignmentList?customerId=" + userId + "&index=" + index
                        + "&token=" + token;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<List<HomeworkBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("我的作业列表:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<HomeworkBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 帖子点赞
     */
    public static void getCirclePraise(final String id, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // This like is sent as a GET, not a POST like the homework like. The post id
                // travels as bbsId and the user as userId.
                String url = "http://api.bloomhub.example/cactus" + "/bbs/bbsAppoint?bbsId=" + id + "&userId=" + userId + "&token=" + token;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("帖子 点赞:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 获取网盘地址
     */
    public static void getNetDiskUrl(final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // No parameters at all. The address comes back inside a plain Msg, so the caller
                // reads it from the Msg.
                String urlString = "http://api.bloomhub.example/cactus" + "/link/getNetDiskUrl";
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("获取网盘地址:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 可申请的证书Id列表
     */
    public static void getCertificateList(final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String token = UserDao.getUserToken();
                // The certificate ids are not typed by a TypeToken. They stay inside the plain
                // Msg, and the caller has to extract them from it.
                String url = "http://api.bloomhub.example/cactus" + "/rcCertificate/getCertificateApplyIdList?customerId=" + UserDao.getUserId() + "&token=" + token;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("可申请证书Id列表:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 准备创建村落
     */
    public static void getCreateState(final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Posts with a null JSON body to check readiness before creating a branch.
                // Whatever the server decides comes back as a plain Msg.
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/readyCreateBranch?customerId=" + UserDao.getUserId() + "&token="
                        + UserDao.getUserToken();
                return OkHttpUtil.postSyncJson(url, null);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("准备创建村落:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 创建村落
     */
    public static void getCreateBureau(final HashMap<String, String> call, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Only the token goes in the query. Every other field, including any user id the
                // server needs, must already be in the map passed as call.
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/createResearchCommunityBranch?token="
                        + UserDao.getUserToken();
                // The map is handed to postSyncJson as the JSON body, unlike the other JSON posts
                // here, which pass null.
                return OkHttpUtil.postSyncJson(url, call);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("创建村落:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 发布村落公告
     */
    public static void getCreateBureau(final String content, final String rcbId, final ApiCallBack<Msg> callBack) {
        // Overloads getCreateBureau by parameter list but publishes a branch notice through a GET
        // with content and rcbId in the query. Choosing the wrong overload sends a request to the
        // other endpoint.
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String token = UserDao.getUserToken();
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/publishResearchCommunityBranchNotice?userId=" + UserDao.getUserId()
                        + "&token=" + token + "&content=" + content + "&rcbId=" + rcbId;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("村落公告发布:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 获取村落创建基础图文数据
     */
    public static void getBureauBasicData(final ApiCallBack<BureauBean> callBack) {
        new AsyncTaskWrapper<BureauBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Explanation data for the branch creation screen needs no identity, so nothing
                // from UserDao is appended.
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/getUserResearchCommunityBranchExplain";
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<BureauBean> onParseJson(String resultJson) throws Exception {

                Logger.e("村落创建基础图文数据:" + resultJson);
                // The same BureauBean type is reused for explanation data, branch info and rank
                // data, so which fields are filled depends on the endpoint.
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<BureauBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取用户当前所在村落身份
     */
    public static void getBureauIdentity(final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The path and query are assembled into info first and the base prepended on the
                // next line. The same two-step shape appears in most methods below.
                String info = "/researchCommunityBranch/getUserResearchCommunityBranchIdentity?userId="
                        + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                String url = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("获取用户村落身份:" + resultJson);
                // The identity comes back inside a plain Msg, not a typed bean.
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 退出村落
     */
    public static void exitBureau(final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Leaving a branch is sent as a GET with customerId and token. No branch id is
                // passed.
                String info = "/researchCommunityBranch/quitBranch?customerId="
                        + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                String url = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("退出村落:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 获取用户所在村落信息
     */
    public static void getBureauInfo(final ApiCallBack<BureauBean> callBack) {
        new AsyncTaskWrapper<BureauBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Takes no branch id and looks up the branch of the current user.
                String info = "/researchCommunityBranch/getResearchCommunityBranchInfo?userId="
                        + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                String url = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<BureauBean> onParseJson(String resultJson) throws Exception {
                Logger.e("获取用户村落信息:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<BureauBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取村落信息rcbId
     */
    public static void getBureauInfoByRcbId(final String rcbId, final ApiCallBack<BureauBean> callBack) {
        new AsyncTaskWrapper<BureauBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Looks up any branch by rcbId alone. No user id or token is sent, unlike
                // getBureauInfo above.
                String info = "/researchCommunityBranch/queryResearchCommunityBranchInfo?rcbId="
                        + rcbId;
                String url = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<BureauBean> onParseJson(String resultJson) throws Exception {
                Logger.e("查询村落信息:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<BureauBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取用户当前所在村落排行榜
     */
    public static void getBureauMemberList(final String info, final ApiCallBack<List<BureauRankBean>> callBack) {
        new AsyncTaskWrapper<List<BureauRankBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The caller provides the whole path and query in info, and only the base is
                // prepended. An info of "/a?b=1" yields the base followed by "/a?b=1", so info
                // must begin with a slash and already carry any id or token.
                String url = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<List<BureauRankBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("用户当前所在村落月排行榜:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<BureauRankBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取平台所有村落月排行榜
     */
    public static void getBureauRankList(final String info, final ApiCallBack<List<BureauRankBean>> callBack) {
        new AsyncTaskWrapper<List<BureauRankBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Same caller-built info as getBureauMemberList. Only the log text separates the
                // two, so the endpoint is decided entirely by the info string the caller passes.
                String url = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<List<BureauRankBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("所有村落月排行榜:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<BureauRankBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取平台村落榜单排行+广告图
     */
    public static void getBureauRank(final String info, final ApiCallBack<BureauBean> callBack) {
        new AsyncTaskWrapper<BureauBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Same caller-built info pattern again, but the result is parsed as a single
                // BureauBean, not a list.
                String url = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<BureauBean> onParseJson(String resultJson) throws Exception {
                Logger.e("平台村落榜单排行+广告图:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<BureauBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取村落分享信息(判断是哪个村落)
     */
    public static void getBureauShare(final String id, final ApiCallBack<ShareBean> callBack) {
        new AsyncTaskWrapper<ShareBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The id argument is sent as rcbId after userId and token.
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/getResearchCommunityBranchShareInfo?userId="
                        + UserDao.getUserId() + "&token=" + UserDao.getUserToken() + "&rcbId=" + id;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<ShareBean> onParseJson(String resultJson) throws Exception {
                Logger.e("获取村落分享信息:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<ShareBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 申请加入村落
     */
    public static void joinBranch(final String rcbId, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Joining is posted with a null JSON body and the branch id in the query. The
                // result is a plain Msg.
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/joinBranch?customerId=" + UserDao.getUserId() + "&token="
                        + UserDao.getUserToken() + "&rcbId=" + rcbId;
                return OkHttpUtil.postSyncJson(url, null);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("申请加入村落:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 入社申请列表
     */
    public static void getJoinApplyList(final int pageIndex, final String id, final ApiCallBack<List<JoinApplyInfo>> callBack) {
        new AsyncTaskWrapper<List<JoinApplyInfo>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The id argument is sent as branchId and pageIndex as index. The parameter order
                // on the method differs from the order in the query.
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/joinApplyList?customerId=" + UserDao.getUserId()
                        + "&token=" + UserDao.getUserToken() + "&branchId=" + id + "&index=" + pageIndex;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<List<JoinApplyInfo>> onParseJson(String resultJson) throws Exception {
                Logger.i("入社申请列表:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<JoinApplyInfo>>>() {
                });
            }
        }.execute();
    }

    /**
     * 允许加入村落
     */
    public static void joinAllow(final int joinId, final ApiCallBack<String> callBack) {
        new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/joinAllow?customerId=" + UserDao.getUserId()
                        + "&token=" + UserDao.getUserToken() + "&joinId=" + joinId;
                // Uses postSync with an empty string body instead of postSyncJson with null. The
                // approval details ride only in the query.
                return OkHttpUtil.postSync(url, "");
            }

            @Override
            public ApiResult<String> onParseJson(String resultJson) throws Exception {
                Logger.i("允许加入村落:" + resultJson);
                // The payload is a Msg<String>, so the callback receives plain text, not a bean.
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }

    /**
     * 拒绝加入村落
     */
    public static void joinDeny(final int joinId, final ApiCallBack<String> callBack) {
        new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Mirrors joinAllow apart from the deny path. Both take the same joinId and send
                // the same identity.
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/joinDeny?customerId=" + UserDao.getUserId()
                        + "&token=" + UserDao.getUserToken() + "&joinId=" + joinId;
                return OkHttpUtil.postSync(url, "");
            }

            @Override
            public ApiResult<String> onParseJson(String resultJson) throws Exception {
                Logger.i("拒绝加入村落:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取村落广告列表
     */
    public static void getBranchBannerList(final ApiCallBack<List<BannerBean>> callBack) {
        new AsyncTaskWrapper<List<BannerBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The city comes from UserDao.getShopCity, not from an argument, and is the only
                // query parameter.
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/getBannerList?city=" + UserDao.getShopCity();
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<List<BannerBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("村落轮播图:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<BannerBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 村落升级
     */
    public static void getUpgrade(final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Upgrade is posted with a null JSON body and only customerId and token in the
                // query.
                String url = "http://api.bloomhub.example/cactus" + "/researchCommunityBranch/upgrade?customerId=" + UserDao.getUserId() + "&token="
                        + UserDao.getUserToken();
                return OkHttpUtil.postSyncJson(url, null);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("村落升级:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 获取学院首页轮播图
     */
    public static void getCollegeBannerList(final ApiCallBack<List<BannerBean>> callBack) {
        new AsyncTaskWrapper<List<BannerBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Uses the stored shop city like getBranchBannerList but a different path.
                String urlString = "http://api.bloomhub.example/cactus" + "/train/getTopBannerList?city=" + UserDao.getShopCity();
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<BannerBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("学院首页轮播图:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<BannerBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取课程列表
     */
    public static void getCouList(final int index, final ApiCallBack<List<CourseBean>> callBack) {
        new AsyncTaskWrapper<List<CourseBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // This is the only method here that passes id and token through
                // StringUtils.getString before concatenation. Whatever that helper returns for a
                // missing value is what gets sent.
                String userId = StringUtils.getString(UserDao.getUserId());
                String token = StringUtils.getString(UserDao.getUserToken());
                String url = "http://api.bloomhub.example/cactus" + "/train/getSponsorTrainClassList?customerId=" + userId + "&token=" + token + "&index=" + index;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<List<CourseBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("课程列表:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<CourseBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取活动搜索列表
     */
    public static void getMainActSearchList(final String city, final String keyword, final int index, final ApiCallBack<List<MainActivityBean>> callBack) {

        new AsyncTaskWrapper<List<MainActivityBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Only the keyword is passed through Uri.encode, which percent-escapes spaces and
                // non-ASCII text; "a b" becomes "a%20b". The city and index are appended as they
                // are.
                String urlString = "http://api.bloomhub.example/cactus" + "/train/search?city=" + city + "&keyword=" + Uri.encode(keyword) + "&index=" + index;
                return OkHttpUtil.getSync(urlString);
            }


            @Override
            public ApiResult<List<MainActivityBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("活动搜索列表:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<MainActivityBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询学院列表
     */
    public static void getCollegeTypeList(final int index, final ApiCallBack<List<CollegeBean>> callBack) {
        new AsyncTaskWrapper<List<CollegeBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The city is a fixed literal in the query, not the stored shop city. Only the
                // page index varies between calls.
                String urlString = "http://api.bloomhub.example/cactus" + "/train/portal/v2?city=北京&index=" + index;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<CollegeBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("学院首页分类列表:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<CollegeBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询学院列表更多
     */
    public static void getCollegeMoreList(final int index, final String typeid, final ApiCallBack<List<CollegeBean.CollegeItem>> callBack) {
        new AsyncTaskWrapper<List<CollegeBean.CollegeItem>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // typeid is sent as category, alongside the same fixed city and the page index.
                String info = "/train/more?city=北京&index=" + index + "&category=" + typeid;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<CollegeBean.CollegeItem>> onParseJson(String resultJson) throws Exception {
                Logger.e("学院首页更多:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<CollegeBean.CollegeItem>>>() {
                });
            }
        }.execute();
    }

    /**
     * 我的学院
     */
    public static void getMyCollegeList(final String keyword,final int index, final CallBackAsCode<ApiResponse<List<CollegeBean.CollegeItem>>> callback) {
        // Goes through the API object like getCustomerInfo. The keyword and index are passed as
        // they are, and any encoding is left to that API.
        HtxqApiFactory.getApi().getMyCollegeList(keyword,index).enqueue(callback);
    }

    /**
     * 提交核销码
     */
    public static void submitQrWriteOffCode(final String code, final ApiCallBack<WriteOffCode> callBack) {
        new AsyncTaskWrapper<WriteOffCode>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // The code is posted with an empty string body and sits in the query beside
                // customerId and token. This pairs with checkWriteOffCode, which only checks the
                // code.
                String urlString = "http://api.bloomhub.example/cactus" + "/welfare/submitWriteOffCode?writeOffCode=" + code + "&customerId=" + userId
                        + "&token=" + token;
                return OkHttpUtil.postSync(urlString, "");
            }

            @Override
            public ApiResult<WriteOffCode> onParseJson(String resultJson) throws Exception {
                Logger.e("商家提交核销码:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<WriteOffCode>>() {
                });
            }
        }.execute();
    }

    /**
     * 删除红包
     *
     * @param infoId
     */
    public static void deleHongBao(final String infoId, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // This request goes to a servlet host different from the base used elsewhere. The
                // action parameter chooses the operation, and every value is form-posted as a map,
                // not placed in the query.
                String urlString = "http://app.bloomhub.example/servlet/SysInformationServlet?";
                Map<String, String> params = new HashMap<>();
                params.put("action", "deleteInfoById");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("id", infoId);
                return OkHttpUtil.postSync(urlString, params);
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                // It returns no log and uses the older createBySimpleMsgStr parser. The other
                // servlet call, getHdDetail, likewise uses the non-New parser variant.
                return ApiResult.createBySimpleMsgStr(resultJson);
            }
        }.execute();
    }

    /**
     * 用户查询中奖填写地址
     *
     * @param serial 中奖编号
     */
    public static void getIsWriteAddress(final String serial, final ApiCallBack<Map<String, Object>> callBack) {
        new AsyncTaskWrapper<Map<String, Object>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // serial identifies the prize win. The Map result lets the caller check whether an
                // address is already on record.
                String info = "/live/room/customer/lottery/addr/query?serial=" + serial
                        + "&customerId=" + userId + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<Map<String, Object>> onParseJson(String resultJson) throws Exception {
                Logger.e("中奖是否已经填写地址:" + resultJson);
                // As with queryCustomize, Gson builds the map on its own, so numeric values arrive
                // as Double.
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<Map<String, Object>>>() {
                });
            }
        }.execute();
    }

    /**
     * 用户查询续费有奖中奖填写地址
     *
     * @param winnerId
     */
    public static void getRenewIsWriteAddress(final String winnerId, final ApiCallBack<Map<String, Object>> callBack) {
        new AsyncTaskWrapper<Map<String, Object>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // Same query as getIsWriteAddress, keyed by winnerId and sent to the marketing
                // event endpoint.
                String info = "/marketing/event/winner/address/query?winnerId=" + winnerId
                        + "&customerId=" + userId + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<Map<String, Object>> onParseJson(String resultJson) throws Exception {
                Logger.e("续费有奖是否已经填写地址:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<Map<String, Object>>>() {
                });
            }
        }.execute();
    }

    /**
     * 续费有奖提交中奖地址
     *
     * @param winnerId
     * @param name
     * @param mobile
     * @param receiveAddress
     */
    public static void submitWinnerAddr(final String winnerId, final String name, final String mobile, final String receiveAddress, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // name and receiveAddress are percent-encoded because they may hold spaces or
                // non-ASCII text. mobile and the ids are appended as they are.
                String info = "/marketing/event/winner/address/register?winnerId=" + winnerId
                        + "&name=" + Uri.encode(name)
                        + "&mobile=" + mobile
                        + "&receiveAddress=" + Uri.encode(receiveAddress)
                        + "&customerId=" + userId + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                // The form data is all in the query, so the POST body is an empty string.
                return OkHttpUtil.postSync(urlString, "");
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("提交续费奖品邮寄地址:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 获取对应分享课程信息
     */
    public static void getLiveInfo(final String liveId, final int type, final ApiCallBack<LiveInfo> callBack) {
        new AsyncTaskWrapper<LiveInfo>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                String info;
                // type 0 or 1, and any negative value, queries live room info with liveId. Any
                // value from 2 up calls the lookback endpoint, sending liveId as sharingId, so
                // type 2 with "x" asks for lookback sharingId=x.
                if (type <= 1) {//查询直播间信息
                    info = "/live/room/info?liveId=" + liveId + "&customerId=" + userId + "&token=" + token;
                } else {//课程回看
                    info = "/live/room/lookback?sharingId=" + liveId + "&customerId=" + userId + "&token=" + token;
                }
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<LiveInfo> onParseJson(String resultJson) throws Exception {
                Logger.e("查询直播间信息:" + resultJson);
                // Both branches parse into LiveInfo, so the lookback response must fit that bean
                // too.
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<LiveInfo>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询课件
     *
     * @param liveId
     * @param type
     * @param callBack
     */
    public static void getAttach(final String liveId, final int type, final ApiCallBack<List<LiveAttach>> callBack) {
        new AsyncTaskWrapper<List<LiveAttach>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                String info;
                // Only type 1 fetches live room attachments. Every other value, 0 included, asks
                // the book club endpoint, with liveId sent as bookId.
                if (type == 1) {//1查询课件
                    info = "/live/room/attach?liveId=" + liveId + "&customerId=" + userId + "&token=" + token;
                } else {//图书课件
                    info = "/bookClub/attach?bookId=" + liveId + "&customerId=" + userId + "&token=" + token;
                }
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<LiveAttach>> onParseJson(String resultJson) throws Exception {
                Logger.e("查询课件:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<LiveAttach>>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询回看信息
     */
    public static void getAudioInfo(final String liveId, final ApiCallBack<AudioInfo> callBack) {
        new AsyncTaskWrapper<AudioInfo>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // Calls the same lookback path as getLiveInfo with type above 1 but parses the
                // response into AudioInfo.
                String info = "/live/room/lookback?sharingId=" + liveId + "&customerId=" + userId + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<AudioInfo> onParseJson(String resultJson) throws Exception {
                Logger.e("查询回看信息:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<AudioInfo>>() {
                });
            }
        }.execute();
    }

    /**
     * 主播结束直播
     */
    public static void overLive(final String liveId, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // Stopping is posted with an empty body and liveId, customerId and token in the
                // query.
                String info = "/live/stop?liveId=" + liveId + "&customerId=" + userId + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.postSync(urlString, "");
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("结束直播:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 主播开始直播
     */
    public static void startLive(final String liveId, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // Counterpart of overLive with the start path. The two share the same parameters
                // and body.
                String info = "/live/start?liveId=" + liveId + "&customerId=" + userId + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.postSync(urlString, "");
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("开始直播:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 检查直播权限
     */
    public static void getLiveLimits(final ApiCallBack<LiveLimitsBean> callBack) {
        new AsyncTaskWrapper<LiveLimitsBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // Returns the permission data as a LiveLimitsBean for the current customer.
                String info = "/live/permission?customerId=" + userId + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<LiveLimitsBean> onParseJson(String resultJson) throws Exception {
                Logger.i("检查直播权限:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<LiveLimitsBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 提交分享会直播评分
     */
    public static void submitLivePj(final String sharingId, final String srore, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // The srore argument is sent as score. It is a String, so the caller formats the
                // number.
                String info = "/live/sharing/submitScore?sharingId=" + sharingId + "&score=" + srore + "&customerId=" + userId + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.postSync(urlString, "");
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("提交分享会直播评分:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 检查首页营销活动领取弹框
     */
    public static void checkWinnerDialog(final ApiCallBack<List<CheckLiveDialog>> callBack) {
        new AsyncTaskWrapper<List<CheckLiveDialog>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The home popup checks below differ only in path, and each returns a
                // List<CheckLiveDialog>; an empty array means there is nothing to show.
                String info = "/window/popup/app/home/event/winner?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<CheckLiveDialog>> onParseJson(String resultJson) throws Exception {
                Logger.e("检查首页营销活动领取弹框:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<CheckLiveDialog>>>() {
                });
            }
        }.execute();
    }

    /**
     * 检查显示活动 续费有奖
     */
    public static void checkRenewalDialog(final ApiCallBack<List<CheckLiveDialog>> callBack) {
        new AsyncTaskWrapper<List<CheckLiveDialog>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Same shape as checkWinnerDialog, using the renewal popup path.
                String info = "/window/popup/app/home/event/renewal?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<CheckLiveDialog>> onParseJson(String resultJson) throws Exception {
                Logger.e("检查首页营销活动续费弹框:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<CheckLiveDialog>>>() {
                });
            }
        }.execute();
    }

    /**
     * 检查预定直播
     *
     * @param callBack
     */
    public static void checkLiveHnitDialog(final ApiCallBack<List<CheckLiveDialog>> callBack) {
        new AsyncTaskWrapper<List<CheckLiveDialog>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Checks reserved live sessions at the reserve check path, not under the popup
                // path used by the neighbouring checks.
                String info = "/live/reserve/check?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<CheckLiveDialog>> onParseJson(String resultJson) throws Exception {
                Logger.e("检查预定直播:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<CheckLiveDialog>>>() {
                });
            }
        }.execute();
    }

    /**
     * 检查首页直播提示弹框
     *
     * @param callBack
     */
    public static void checkLiveHintDialog(final ApiCallBack<List<CheckLiveDialog>> callBack) {
        new AsyncTaskWrapper<List<CheckLiveDialog>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Fetches the live prepare popup data, in the same shape as the other popup
                // checks.
                String info = "/window/popup/app/home/live/prepare?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<CheckLiveDialog>> onParseJson(String resultJson) throws Exception {
                Logger.e("检查首页直播提示弹框:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<CheckLiveDialog>>>() {
                });
            }
        }.execute();
    }

    /**
     * 检查研究社首页弹框
     *
     * @param callBack
     */
    public static void checkOtherDialog(final ApiCallBack<List<CheckLiveDialog>> callBack) {
        new AsyncTaskWrapper<List<CheckLiveDialog>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Fetches notify tips under the customer path, again as a List<CheckLiveDialog>.
                String info = "/customer/check/notify/tip?customerId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<CheckLiveDialog>> onParseJson(String resultJson) throws Exception {
                Logger.e("检查研究社首页弹框:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<CheckLiveDialog>>>() {
                });
            }
        }.execute();
    }

    /**
     * 未读消息数量
     */
    public static void getUnReadCount(final ApiCallBack<SysNoReadMessage> callBack) {
        new AsyncTaskWrapper<SysNoReadMessage>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Asks the v2 unread count endpoint. The counts come back together in one
                // SysNoReadMessage.
                String urlString = "http://api.bloomhub.example/cactus" + "/message/v2/unread/count?customerId=" + UserDao.getUserId()
                        + "&token=" + UserDao.getUserToken();
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<SysNoReadMessage> onParseJson(String resultJson) throws Exception {
                Logger.e("未读消息数量:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<SysNoReadMessage>>() {
                });
            }
        }.execute();
    }

    /**
     * 用户未读消息列表
     *
     * @param type 0评论 1点赞 2关注 3系统
     */
    public static void getUserUnReadMessageList(final int index, final int type, final ApiCallBack<List<UserUnReadMessageBean>> callBack) {
        new AsyncTaskWrapper<List<UserUnReadMessageBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                String kind;
                // type selects a path word: 0 gives comment, 1 like, 2 follow and 3 system. For
                // type 1 and index 2 the path ends in list/like?index=2. Any other type leaves the
                // word empty, so the path ends in list/ followed directly by the query.
                switch (type) {
                    case 0:
                        kind = "comment";
                        break;
                    case 1:
                        kind = "like";
                        break;
                    case 2:
                        kind = "follow";
                        break;
                    case 3:
                        kind = "system";
                        break;
                    default:
                        kind = "";
                        break;
                }
                String info = "/message/v2/unread/list/" + kind
                        + "?index=" + index
                        + "&customerId=" + userId
                        + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<List<UserUnReadMessageBean>> onParseJson(String resultJson) throws Exception {
                Logger.e("用户未读消息列表:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<List<UserUnReadMessageBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 上传素材图片
     *
     * @param callBack
     */
    public static void submitSourceImage(final String title, final String keyword,
                                         final String copyright, final String category, final String inte,
                                         final List<String> lists, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String info = "/material/image/upload?customerId=" + UserDao.getUserId() +
                        "&token=" + UserDao.getUserToken() +
                        "&title=" + Uri.encode(title) +
                        "&keyword=" + Uri.encode(keyword) +
                        "&copyright=" + Uri.encode(copyright) +
                        "&category=" + category +
                        "&integral=" + inte;
                String url = "http://api.bloomhub.example/cactus" + info;
                List<File> files = new ArrayList<>();

                // Each path string is wrapped in a File without any check that it exists. A null
                // lists throws a NullPointerException in the for-each, and an empty list still
                // sends the request with no files.
                for (String list : lists) {
                    files.add(new File(list));
                }
                // The upload runs before the temp image folder is cleared. Clearing it first could
                // remove files that sit under that path before they are read. If the upload
                // throws, the cleanup line is never reached.
                String returnStr = OkHttpUtil.postSyncFilesFormAppraise(url, files);
                //删除缓存图片
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileUtil.clearFileWithPath(AppConfig.SDFILE_IMAGE_TEMP_PATH);
                }
                return returnStr;
            }

            @Override
            public ApiResult<Msg> onParseJson(String str) throws Exception {
                // Parsed without logging, unlike most methods, and the result is a plain Msg.
                return ApiResult.createBySimpleMsgStrNew(str);
            }
        }.execute();
    }

    /**
     * 提交素材举报
     *
     * @param callBack
     */
    public static void submitReport(final Map<String, Object> param, final List<String> lists, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Values from param are turned into text by concatenation, so a missing key is
                // sent as the text "null". reason is cast to String, so a value of any other type
                // throws ClassCastException here.
                String info = "/material/image/report?customerId=" + UserDao.getUserId() +
                        "&token=" + UserDao.getUserToken() +
                        "&imageId=" + param.get("imageId") +
                        "&type=" + param.get("type") +
                        "&weixin=" + param.get("weixin") +
                        "&reason=" + Uri.encode((String) param.get("reason"));
                String url = "http://api.bloomhub.example/cactus" + info;
                List<File> files = new ArrayList<>();

                for (String list : lists) {
                    files.add(new File(list));
                }
                // Same upload-then-cleanup order as submitSourceImage, and the same
                // mounted-storage check follows.
                String returnStr = OkHttpUtil.postSyncFilesFormAppraise(url, files);
                //删除缓存图片
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileUtil.clearFileWithPath(AppConfig.SDFILE_IMAGE_TEMP_PATH);
                }
                return returnStr;
            }

            @Override
            public ApiResult<Msg> onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStrNew(str);
            }
        }.execute();
    }

    /**
     * 主播抽奖查询
     */
    public static void getHostLottery(final String roomId, final ApiCallBack<LotteryInfo> callBack) {
        new AsyncTaskWrapper<LotteryInfo>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // The master query and the customer query differ only in path, and both parse into
                // LotteryInfo.
                String info = "/live/room/master/lottery/query?roomId=" + roomId
                        + "&customerId=" + userId
                        + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<LotteryInfo> onParseJson(String resultJson) throws Exception {
                Logger.e("主播抽奖查询:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<LotteryInfo>>() {
                });
            }
        }.execute();
    }

    /**
     * 用户抽奖查询
     */
    public static void getUserLottery(final String roomId, final ApiCallBack<LotteryInfo> callBack) {
        new AsyncTaskWrapper<LotteryInfo>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // Customer-side counterpart of getHostLottery, sent with the same roomId and
                // identity.
                String info = "/live/room/customer/lottery/query?roomId=" + roomId
                        + "&customerId=" + userId
                        + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<LotteryInfo> onParseJson(String resultJson) throws Exception {
                Logger.e("用户抽奖查询:" + resultJson);
                return ApiResult.createByMsgWithListNew(resultJson, new TypeToken<Msg<LotteryInfo>>() {
                });
            }
        }.execute();
    }

    /**
     * 开始抽奖
     */
    public static void drawLottery(final String roomId, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                String info = "/live/room/master/lottery/draw?roomId=" + roomId
                        + "&customerId=" + userId
                        + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                // Drawing is posted with an empty body and roomId in the query, from the master
                // path.
                return OkHttpUtil.postSync(urlString, "");
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("主播启动抽奖:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 提交中奖地址
     */
    public static void userLotteryAddr(final String serial, final String name, final String mobile,
                                       final String receiveAddress, final String weixinAccount, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // name, receiveAddress and weixinAccount are percent-encoded, while serial and
                // mobile are appended as they are. Compare submitWinnerAddr, which takes no
                // weixinAccount.
                String info = "/live/room/customer/lottery/addr?serial=" + serial
                        + "&name=" + Uri.encode(name)
                        + "&mobile=" + mobile
                        + "&receiveAddress=" + Uri.encode(receiveAddress)
                        + "&weixinAccount=" + Uri.encode(weixinAccount)
                        + "&customerId=" + userId
                        + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.postSync(urlString, "");
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("提交中奖地址:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 用户参与抽奖
     */
    public static void userJoinLottery(final String roomId, final String prizeId, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // Both roomId and prizeId come first in the query, followed by the identity pair.
                String info = "/live/room/customer/lottery/join?roomId=" + roomId + "&prizeId=" + prizeId
                        + "&customerId=" + userId
                        + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.postSync(urlString, "");
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("用户参与抽奖:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 预定分享会
     */
    public static void reserveLive(final String liveId, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // Reserving posts liveId with customerId and token and an empty body.
                String info = "/live/reserve?liveId=" + liveId
                        + "&customerId=" + userId
                        + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.postSync(urlString, "");
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("预定分享会:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 上报直播回看
     */
    public static void reportRevolveLook(final String sharingId, final ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String userId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                // Reports a lookback by sharingId, posted with an empty body.
                String info = "/live/sharing/report?sharingId=" + sharingId
                        + "&customerId=" + userId
                        + "&token=" + token;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.postSync(urlString, "");
            }

            @Override
            public ApiResult<Msg> onParseJson(String resultJson) throws Exception {
                Logger.e("回看上报:" + resultJson);
                return ApiResult.createBySimpleMsgStrNew(resultJson);
            }
        }.execute();
    }

    /**
     * 查询活动详情
     */
    public static void getHdDetail(final String activity, final ApiCallBack<SysActivityModel> callBack) {
        new AsyncTaskWrapper<SysActivityModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Goes to the servlet host like deleHongBao, with its values form-posted as a map.
                String url = "http://app.bloomhub.example/servlet/SysActivityServlet?";
                Map<String, String> params = new HashMap<>();
                params.put("action", "getActivity");
                String userId = UserDao.getUserId();
                // userId is added only when not blank, so an anonymous user still gets the
                // activity. The token is put into the map whatever its value.
                if (StringUtils.isNotBlank(userId))
                    params.put("userId", userId);
                params.put("activity", activity);
                params.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync(url, params);
            }

            @Override
            public ApiResult<SysActivityModel> onParseJson(String resultJson) throws Exception {
                Logger.e("活动:" + resultJson);
                // Uses the older createByMsgWithList parser, matching the other servlet call's use
                // of the non-New parser variant.
                return ApiResult.createByMsgWithList(resultJson, new TypeToken<Msg<SysActivityModel>>() {
                });
            }
        }.execute();
    }

    /**
     * 分享会 - 兑换音频
     */
    public static void sharingExchange(final String customerId, final String token,
                                       final String sharingId, final ApiCallBack callback) {
        // A raw AsyncTaskWrapper and ApiCallBack, with no type argument. The caller passes
        // customerId and token, instead of them being read from UserDao.
        new AsyncTaskWrapper(callback) {
            @Override
            public String onGetData() throws MyException {
                String info = "/live/sharing/exchange?customerId=" + customerId +
                        "&token=" + token +
                        "&sharingId=" + sharingId;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }


            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                Logger.e("分享会 - 兑换音频:" + jsonData);
                // createByMsgAll parses with no TypeToken, so the callback's payload type is not
                // fixed by this method.
                return ApiResult.createByMsgAll(jsonData);
            }
        }.execute();
    }

    /**
     * 分享会 - 准备播放
     */
    public static void readyPlay(final String customerId, final String token,
                                 final String sharingId, final ApiCallBack callback) {
        // Same raw-typed pattern as sharingExchange with the readyPlay path, and the same
        // caller-supplied identity.
        new AsyncTaskWrapper(callback) {
            @Override
            public String onGetData() throws MyException {
                String info = "/live/sharing/readyPlay?customerId=" + customerId +
                        "&token=" + token +
                        "&sharingId=" + sharingId;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                Logger.e("分享会 - 准备播放:" + jsonData);
                return ApiResult.createByMsgAll(jsonData);
            }
        }.execute();

    }

    /**
     * 分享会 - 检查提示
     *
     * @param callback
     */
    public static void sharingCheck(final ApiCallBack<CourseBean> callback) {
        new AsyncTaskWrapper<CourseBean>(callback) {
            @Override
            public String onGetData() throws MyException {
                // Reads identity from UserDao, unlike the two calls above. The token comes first
                // in this query.
                String customerId = UserDao.getUserId();
                String token = UserDao.getUserToken();
                String info = "/live/sharing/check?token=" + token +
                        "&customerId=" + customerId;
                String urlString = "http://api.bloomhub.example/cactus" + info;
                return OkHttpUtil.getSync(urlString);
            }

            @Override
            public ApiResult<CourseBean> onParseJson(String jsonData) throws Exception {
                Logger.e("分享会 - 检查提示:" + jsonData);
                // The check result is parsed as a single CourseBean, the same bean type getCouList
                // returns in a list.
                return ApiResult.createByMsgWithListNew(jsonData, new TypeToken<Msg<CourseBean>>() {
                });
            }
        }.execute();

    }
}
