/*
 * Wraps the community, circle, activity and payment endpoints of the app's backend as static
 * methods that each start one asynchronous request. Every request method builds a fresh
 * string-to-string form map inside onGetData, adds the logged-in user's id and token from UserDao
 * either always or only when UserDao.isLogin() is true, posts it with OkHttpUtil.postSync and
 * returns the response string. The paired onParseJson turns a JSON string into an ApiResult, using
 * either a plain message or a Gson TypeToken for a single entity or a list, and the result reaches
 * the caller through the ApiCallBack handed to AsyncTaskWrapper. The two publishing methods also
 * read local images, shrink large ones into a shared temporary folder, send them as comma-joined
 * Base64 text, and empty that folder after the post. FileToByteArray is the only helper that runs
 * synchronously.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.bean.ADModel;
import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.bean.ActivityPayBean;
import com.calverio.life.bean.CircleCommentBean;
import com.calverio.life.bean.CircleDetailBean;
import com.calverio.life.bean.CircleItemModel;
import com.calverio.life.bean.CircleListBean;
import com.calverio.life.bean.CollectPostedBean;
import com.calverio.life.bean.CommentArticleModel;
import com.calverio.life.bean.CommentModel;
import com.calverio.life.bean.CommunityBean;
import com.calverio.life.bean.CommunityListBean;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.MUserBBS;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.RelateUserBean;
import com.calverio.life.bean.ShareBean;
import com.calverio.life.bean.ShufflingImgBean;
import com.calverio.life.bean.SysActivityCommentModel;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.bean.TagModel;
import com.calverio.life.bean.TopThirthBean;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.model.UserDao;
import com.calverio.life.app.AppConfig;
import com.calverio.life.util.FileUtil;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import android.os.Environment;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of request methods; it keeps no fields, so each call is independent and all
 * shared state lives in UserDao, AppConfig and the temporary image folder.
 */
public class CommunityTask {

    /**
     * Posts a new post with action writeBBS to the user BBS servlet, carrying the text, an
     * optional type, and every readable image from compressedImgPathList as Base64. Images are
     * handled in list order and an unreadable one is skipped, so the two comma lists built below
     * always have the same number of entries. An empty list sends empty base64 and fileTypes
     * values rather than leaving the keys out. The list must not be null, since the loop iterates
     * it directly.
     */
    public static void publishArtical(final String content, final String type, final List<String> compressedImgPathList, ApiCallBack<Msg> callBack) {
        // The wrapper is given the caller's callback, and execute() at the end starts the work;
        // nothing is returned to the caller here, so results only come back through the callback.
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult onParseJson(String json) {
                // Only a status message is expected back, so the reply is read as a plain Msg
                // rather than a typed entity or list.
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                // A new map is built on every run, so parameters from one request never leak into
                // another.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "writeBBS");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("content", content);
                // The type key is left out entirely when null, rather than sent as an empty value.
                if (type != null) {
                    paramsMap.put("type", type);
                }

                StringBuilder base64Buf = new StringBuilder();
                StringBuilder fileTypesBuf = new StringBuilder();
                for (String path : compressedImgPathList) {
                    File file = new File(path);
                    // Files larger than 500 * 1024 = 512000 bytes go through compression first; a
                    // 600 KB photo takes this branch, a 300 KB one goes straight to the else
                    // branch. A path that does not exist reports a length of 0 and so also falls
                    // to the else branch, where its read fails and it is skipped.
                    if (file.length() > 500 * 1024) {
                        File dir = new File(AppConfig.SDFILE_IMAGE_TEMP_PATH);
                        // The temporary folder is created on demand because the compressed copy is
                        // written into it by name just below.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The compressed copy keeps the original file name inside the temporary
                        // folder. Two images with the same name in different folders would share
                        // this path, but each copy is read into memory before the next loop pass,
                        // so a later overwrite does not affect bytes already encoded.
                        String filePath = AppConfig.SDFILE_IMAGE_TEMP_PATH + file.getName();
                        File out = new File(filePath);
                        if (!ImageUtils.compressImageAndSaveToFile(path, out, 150)) {
                            filePath = path;// 压缩失败时上传原图
                        }
                        // When the compression result is used, this reads the smaller copy;
                        // otherwise filePath still holds the original path.
                        byte[] bytes = FileToByteArray(filePath);
                        // A null result means the file could not be read; skipping here before
                        // anything is appended keeps base64 and fileTypes entries paired one to
                        // one.
                        if (bytes == null) {
                            continue;
                        }
                        // Base64.DEFAULT output may contain line breaks, but its alphabet never
                        // contains a comma, so the comma used as a separator cannot appear inside
                        // an encoded image.
                        String base64 = new String(Base64.encode(bytes, 0, bytes.length, Base64.DEFAULT));
                        base64Buf.append(base64).append(",");
                        // The extension is always taken from the original path, not the compressed
                        // copy. For /sdcard/DCIM/a.jpg, lastIndexOf(".") finds the dot and the
                        // type is jpg; a path with no dot gives -1 + 1 = 0, so the whole path
                        // would be sent as the type.
                        String type = path.substring(path.lastIndexOf(".") + 1);
                        fileTypesBuf.append(type).append(",");
                    } else {
                        // Small files are sent as-is, with no temporary copy.
                        byte[] bytes = FileToByteArray(path);
                        if (bytes == null) {
                            continue;
                        }
                        String base64 = new String(Base64.encode(bytes, 0, bytes.length, Base64.DEFAULT));
                        base64Buf.append(base64).append(",");

                        String type = path.substring(path.lastIndexOf(".") + 1);
                        fileTypesBuf.append(type).append(",");
                    }
                }
                // Every entry was appended with a trailing comma, so the last one is dropped: for
                // two images the buffer goes from "X,Y," to "X,Y". The length check keeps an empty
                // buffer from throwing when no image was read.
                if (base64Buf.length() > 0) {
                    base64Buf.deleteCharAt(base64Buf.length() - 1);
                }
                if (fileTypesBuf.length() > 0) {
                    fileTypesBuf.deleteCharAt(fileTypesBuf.length() - 1);
                }
                // Both keys are always set, even to empty strings, so the server receives the same
                // field set whether or not any image was attached.
                paramsMap.put("base64", base64Buf.toString());
                paramsMap.put("fileTypes", fileTypesBuf.toString());


                // The whole form, including every encoded image, travels in this one request.
                String res = OkHttpUtil.postSync("http://api.example/servlet/UserBbsServlet", paramsMap);

                // The temporary folder is emptied only after the post has returned and only while
                // external storage is mounted, so the compressed copies exist for the full
                // duration of the upload.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileUtil.clearFileWithPath(AppConfig.SDFILE_IMAGE_TEMP_PATH);//清除之前的压缩的图片
                }

                return res;
            }
        }.execute();
    }


    /**
     * Requests one page of the newest posts (action getIndex) and parses the reply as a list of
     * CommunityModel. The page number and size go out as decimal strings, so 2 and 20 become "2"
     * and "20".
     */
    public static void getNewestList(final int pageIndex, final int pageSize, ApiCallBack<List<CommunityModel>> callBack) {
        new AsyncTaskWrapper<List<CommunityModel>>(callBack) {

            @Override
            public ApiResult<List<CommunityModel>> onParseJson(String json) {
                // The anonymous subclass, closed by the braces on the next line, is how Gson keeps
                // the full generic type Msg<List<CommunityModel>> at runtime; a plain TypeToken
                // instance would lose the element type.
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CommunityModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getIndex");
                paramsMap.put("index", "" + pageIndex);
                paramsMap.put("pageSize", "" + pageSize);
                // Guests can still browse: user id and token are only attached when a session
                // exists, unlike the write actions further down, which always send them.
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                String res = OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Fetches one page of posts for the circle identified by typeId (action getCircleList on
     * APPURL.USER_BBS) and parses them as MUserBBS items. The newer getCircleContentList below
     * uses the same action name on a different endpoint with a different result type.
     */
    public static void getCircleList(final int pageIndex, final int pageSize, final String typeId, ApiCallBack<List<MUserBBS>> callBack) {
        new AsyncTaskWrapper<List<MUserBBS>>(callBack) {

            @Override
            public ApiResult<List<MUserBBS>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<MUserBBS>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getCircleList");
                paramsMap.put("index", "" + pageIndex);
                paramsMap.put("pageSize", "" + pageSize);
                paramsMap.put("typeId", typeId);
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                String res = OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Loads the circle categories, translating the boolean into the "1" or "0" the server reads
     * for isShowTrue. The no-argument overload further down always sends "1" and parses the reply
     * as HomeClassifyBean instead of CircleItemModel.
     */
    public static void getCircleType(final boolean isShowTrue, ApiCallBack<List<CircleItemModel>> callBack) {
        new AsyncTaskWrapper<List<CircleItemModel>>(callBack) {

            @Override
            public ApiResult<List<CircleItemModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CircleItemModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getCircleType");
                // true becomes "1" and false becomes "0"; the server receives a digit, not the
                // words true or false.
                paramsMap.put("isShowTrue", "" + (isShowTrue ? 1 : 0));
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                String res = OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Pages through posts that carry the given tag name (action findBbsByTags), with the same
     * optional login fields and CommunityModel list parsing as getNewestList.
     */
    public static void findBbsByTags(final int pageIndex, final int pageSize, final String tagName, ApiCallBack<List<CommunityModel>> callBack) {
        new AsyncTaskWrapper<List<CommunityModel>>(callBack) {

            @Override
            public ApiResult<List<CommunityModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CommunityModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "findBbsByTags");
                paramsMap.put("index", "" + pageIndex);
                paramsMap.put("pageSize", "" + pageSize);
                paramsMap.put("tagName", tagName);
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                String res = OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Loads one post through the shared bbsDetail request and parses it as a single CommunityModel
     * entity rather than a list.
     */
    public static void getBbsDetail(final String bbsId, ApiCallBack<CommunityModel> callBack) {
        new AsyncTaskWrapper<CommunityModel>(callBack) {

            @Override
            public ApiResult<CommunityModel> onParseJson(String json) {
                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<CommunityModel>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                // The request itself lives in bbsDetail so that this method and getBbsCircleDetail
                // send identical parameters and differ only in how the reply is parsed.
                return bbsDetail(bbsId);
            }
        }.execute();
    }

    /** The same post detail as getBbsDetail, read as an MUserBBS (BBSCircleDetailActivity). */
    public static void getBbsCircleDetail(final String bbsId, ApiCallBack<MUserBBS> callBack) {
        // Uses the same shared request as getBbsDetail; only the TypeToken in onParseJson changes
        // the target type.
        new AsyncTaskWrapper<MUserBBS>(callBack) {

            @Override
            public ApiResult<MUserBBS> onParseJson(String json) {
                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<MUserBBS>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                return bbsDetail(bbsId);
            }
        }.execute();
    }

    /** UserBbsServlet getDetail: one post, as the logged-in user sees it. */
    private static String bbsDetail(String bbsId) throws MyException {
        // Called from inside each wrapper's onGetData, so it runs wherever those run and passes
        // any MyException from postSync straight back to the wrapper.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "getDetail");
        paramsMap.put("bbsId", bbsId);
        if (UserDao.isLogin()) {
            paramsMap.put("userId", UserDao.getUserId());
            paramsMap.put("token", UserDao.getUserToken());
        }
        return OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);
    }

    /**
     * Loads one activity's detail from APPURL.SYS_ACTIVITY by actId; the login fields are
     * optional, so a guest still receives the detail.
     */
    public static void getHdDetail(final String actId, ApiCallBack<SysActivityModel> callBack) {
        new AsyncTaskWrapper<SysActivityModel>(callBack) {

            @Override
            public ApiResult<SysActivityModel> onParseJson(String json) {
                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<SysActivityModel>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getDetail");
                paramsMap.put("actId", actId);
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                String res = OkHttpUtil.postSync(APPURL.SYS_ACTIVITY, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Sends a praise for a post (action addPraise). Unlike the read methods, user id and token are
     * sent unconditionally, so a caller should only use this once the user is logged in.
     */
    public static void addZan(final String bbsId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "addPraise");
                paramsMap.put("bbsId", bbsId);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Sends action mark for an activity to APPURL.SYS_ACTIVITY, the activity counterpart of
     * addZan, with the user id and token always attached.
     */
    public static void hdZan(final String actId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "mark");
                paramsMap.put("actId", actId);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.SYS_ACTIVITY, paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Records a share of a post with action share; the parameters match addShare below, but the
     * request goes to a fixed servlet address instead of the APPURL.USER_BBS constant.
     */
    public static void share(final String bbsId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "share");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("bbsId", bbsId);

                String res = OkHttpUtil.postSync("http://api.example/servlet/UserBbsServlet", paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Loads one page of comments for an activity (action getComList) and logs the raw reply before
     * parsing it as SysActivityCommentModel items.
     */
    public static void getHDList(String actId, int index, int pageSize, ApiCallBack<List<SysActivityCommentModel>> callBack) {
        new AsyncTaskWrapper<List<SysActivityCommentModel>>(callBack) {

            @Override
            public ApiResult<List<SysActivityCommentModel>> onParseJson(String json) {
                Logger.e("获取评论:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<SysActivityCommentModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getComList");
                paramsMap.put("actId", actId);
                String userId = UserDao.getUserId();
                // userId is left out when blank, but the token on the following line is attached
                // regardless, so a guest request still carries whatever UserDao.getUserToken
                // returns.
                if (StringUtils.isNotBlank(userId)) {
                    paramsMap.put("userId", userId);
                }
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("index", index + "");
                paramsMap.put("pageSize", pageSize + "");
                String res = OkHttpUtil.postSync("http://api.example/servlet/SysActivityServlet?", paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Fetches one page of posts from users the current user follows (action findAttentionUserBBS).
     * This endpoint names its page parameter currentPageIndex rather than index.
     */
    public static void findAttentionUserBBS(final int currentPageIndex, final int pageSize, ApiCallBack<List<CommunityModel>> callBack) {
        new AsyncTaskWrapper<List<CommunityModel>>(callBack) {

            @Override
            public ApiResult<List<CommunityModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CommunityModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "findAttentionUserBBS");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("currentPageIndex", String.valueOf(currentPageIndex));
                paramsMap.put("pageSize", String.valueOf(pageSize));
                paramsMap.put("token", UserDao.getUserToken());

                String res = OkHttpUtil.postSync("http://api.example/servlet/UserBbsServlet", paramsMap);

                return res;
            }
        }.execute();
    }

    //查询自己或别人的帖子列表接口
    public static void getSpecUserBBS(final int currentPageIndex, final int pageSize, final String specUserId, ApiCallBack<List<CommunityModel>> callBack) {
        // Both ids are sent: userId identifies who is asking and specUserId whose posts are
        // listed, so the same request serves one's own list and another user's list.
        new AsyncTaskWrapper<List<CommunityModel>>(callBack) {

            @Override
            public ApiResult<List<CommunityModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CommunityModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getSpecUserBBS");
                paramsMap.put("userId", UserDao.getUserId());        //登陆用户
                paramsMap.put("currentPageIndex", String.valueOf(currentPageIndex));
                paramsMap.put("pageSize", String.valueOf(pageSize));
                paramsMap.put("specUserId", specUserId);       //查询用户
                paramsMap.put("token", UserDao.getUserToken());

                String res = OkHttpUtil.postSync("http://api.example/servlet/UserBbsServlet", paramsMap);

                return res;
            }
        }.execute();
    }

    //删除帖子
    public static void removeBBSById(final String bbsId, ApiCallBack<Msg> callBack) {
        // Deletes a post by id with action remove on the user BBS servlet, always sending the
        // current user's credentials and returning only a status message.
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "remove");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("bbsId", bbsId);
                paramsMap.put("token", UserDao.getUserToken());

                String res = OkHttpUtil.postSync("http://api.example/servlet/UserBbsServlet", paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Loads one page of comments for the post whose id is passed as articleId, sent under the
     * bbsId key to APPURL.USER_BBS_COMMENT.
     */
    public static void getCommentList(final int pageIndex, final int pageSize, String articleId, String filter, ApiCallBack<List<CommentModel>> callBack) {
        new AsyncTaskWrapper<List<CommentModel>>(callBack) {

            @Override
            public ApiResult<List<CommentModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CommentModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getBBSComments");
                paramsMap.put("bbsId", articleId);
                paramsMap.put("index", pageIndex + "");
                paramsMap.put("pageSize", pageSize + "");
                paramsMap.put("filter", "time");
                return OkHttpUtil.postSync(APPURL.USER_BBS_COMMENT, paramsMap);
            }
        }.execute();
    }


    /**
     * Loads one page of CommentArticleModel items with action getMineBBS; the current user's id
     * and token are always sent, and the authorName argument travels under the articleId key.
     */
    public static void getArticleList(final int pageIndex, final int pageSize, String authorName, ApiCallBack<List<CommentArticleModel>> callBack) {
        new AsyncTaskWrapper<List<CommentArticleModel>>(callBack) {

            @Override
            public ApiResult<List<CommentArticleModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CommentArticleModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getMineBBS");
                paramsMap.put("articleId", authorName);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("index", pageIndex + "");
                paramsMap.put("pageSize", pageSize + "");
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Loads one page of hot posts (action getHots) as CommentArticleModel items. The token is
     * attached but no user id, and authorId travels under the articleId key.
     */
    public static void getHotArticleList(final int pageIndex, final int pageSize, String authorId, ApiCallBack<List<CommentArticleModel>> callBack) {
        new AsyncTaskWrapper<List<CommentArticleModel>>(callBack) {

            @Override
            public ApiResult<List<CommentArticleModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CommentArticleModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getHots");
                paramsMap.put("articleId", authorId);
                paramsMap.put("index", pageIndex + "");
                paramsMap.put("pageSize", pageSize + "");
                paramsMap.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);
            }
        }.execute();
    }

    /**
     * Adds a comment to a post via APPURL.USER_BBS_COMMENT. parentId and parentPCommentId are each
     * sent only when not blank, so a top-level comment passes null or blank values and only the
     * fields that are present reach the server.
     */
    public static void addComment(String bbsId, String content, String parentId, String parentPCommentId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "add");
                paramsMap.put("bbsId", bbsId);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("content", content);
                if (StringUtils.isNotBlank(parentId)) {
                    paramsMap.put("parentId", parentId);
                }
                if (StringUtils.isNotBlank(parentPCommentId)) {
                    paramsMap.put("parentPCommentId", parentPCommentId);
                }
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_COMMENT, paramsMap);

                return res;
            }
        }.execute();
    }


    /**
     * Removes one comment by commentId from the post bbsId; both ids and the current credentials
     * are sent with action remove to the comment endpoint.
     */
    public static void removeComment(String commentId, String bbsId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "remove");
                paramsMap.put("bbsId", bbsId);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("commentId", commentId);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_COMMENT, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Deletes an activity comment with action remove on APPURL.SYS_ACTIVITY_UNIT; the argument
     * named articleId is sent under the id key.
     */
    public static void removeHdPinglun(final String articleId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "remove");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("id", articleId);
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.SYS_ACTIVITY_UNIT, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Posts a comment on an activity to APPURL.SYS_ACTIVITY_UNIT, adding parentId only when it is
     * not blank, in the same way addComment treats its parent ids.
     */
    public static void hdPinglun(String actId, String content, String parentId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "add");
                paramsMap.put("actId", actId);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("content", content);
                if (StringUtils.isNotBlank(parentId)) {
                    paramsMap.put("parentId", parentId);
                }
                String res = OkHttpUtil.postSync(APPURL.SYS_ACTIVITY_UNIT, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Files a report against a post with action reportValue, type "1", the free-text content and
     * the chosen reason under reportValue.
     */
    public static void accusationUser(final String bbsId, String content, String reason, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "reportValue");
                paramsMap.put("bbsId", bbsId);
                paramsMap.put("type", "1");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("content", content);
                paramsMap.put("reportValue", reason);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_REPORT, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Sends the same reportValue action as accusationUser but with type "0" and without content or
     * a reason, so the two differ only in that flag and the extra text.
     */
    public static void denyUser(final String bbsId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "reportValue");
                paramsMap.put("bbsId", bbsId);
                paramsMap.put("type", "0");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_REPORT, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Records a share of a post with action share on APPURL.USER_BBS; compare share above, which
     * sends the same map to a fixed address.
     */
    public static void addShare(final String bbsId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "share");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("bbsId", bbsId);

                String res = OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Pages through tags from APPURL.SYS_TAG (action getTagList), attaching login fields only when
     * a session exists.
     */
    public static void getHotTagList(final int pageIndex, final int pageSize, ApiCallBack<List<TagModel>> callBack) {
        new AsyncTaskWrapper<List<TagModel>>(callBack) {

            @Override
            public ApiResult<List<TagModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<TagModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getTagList");
                paramsMap.put("index", "" + pageIndex);
                paramsMap.put("pageSize", "" + pageSize);
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                String res = OkHttpUtil.postSync(APPURL.SYS_TAG, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Lists posts with action getJingList on APPURL.SYS_ACTIVITY, narrowed by filterType; typeId
     * is always sent as an empty string and the user credentials are always attached.
     */
    public static void getJianOrJingList(final int pageIndex, final int pageSize, final String filterType, ApiCallBack<List<CommunityModel>> callBack) {
        new AsyncTaskWrapper<List<CommunityModel>>(callBack) {

            @Override
            public ApiResult<List<CommunityModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CommunityModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getJingList");
                paramsMap.put("index", "" + pageIndex);
                paramsMap.put("pageSize", "" + pageSize);
                paramsMap.put("typeId", "");
                paramsMap.put("filterType", filterType);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync(APPURL.SYS_ACTIVITY, paramsMap);
            }
        }.execute();
    }

    /**
     * Loads advertising entries from APPURL.ADVERTIS with fixed values: type "3", page "1" and
     * page size "20", so only the first twenty entries ever come back.
     */
    public static void getAdList(ApiCallBack<List<ADModel>> callBack) {
        new AsyncTaskWrapper<List<ADModel>>(callBack) {

            @Override
            public ApiResult<List<ADModel>> onParseJson(String json) {
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<ADModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getBlocked");
                paramsMap.put("type", "3");
                paramsMap.put("index", "1");
                paramsMap.put("pageSize", "20");
                return OkHttpUtil.postSync(APPURL.ADVERTIS, paramsMap);
            }
        }.execute();
    }

    // 转换byte数组
    public static byte[] FileToByteArray(String filePath) {
        // Stays null unless every read succeeds, which is how callers detect an unreadable file.
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Copies the file in chunks of up to 1024 bytes: a 2500-byte file takes reads of 1024,
            // 1024 and 452 bytes, then read returns -1 and the loop ends.
            byte[] b = new byte[1024];
            int n;
            while ((n = bis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            bis.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }


    /**
     * 获取我的订阅
     */
    public static void getMyDingYue(String userId, final int currentPageIndex, final int pageSize, ApiCallBack<List<MainItemModel>> callBack) {
        // Sends the same findAttentionUserBBS action and paging keys as findAttentionUserBBS, but
        // posts to APPURL.USER_BBS and parses each item as MainItemModel. The request uses
        // UserDao's current user id rather than the userId argument.
        new AsyncTaskWrapper<List<MainItemModel>>(callBack) {

            @Override
            public ApiResult<List<MainItemModel>> onParseJson(String json) {

                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<MainItemModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "findAttentionUserBBS");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("currentPageIndex", String.valueOf(currentPageIndex));
                paramsMap.put("pageSize", String.valueOf(pageSize));
                paramsMap.put("token", UserDao.getUserToken());

                String res = OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Loads carousel images for one community with action getBlockedBytypeId, always the first
     * page of up to 100 entries, and logs the raw reply before parsing.
     */
    public static void getCommunityShufflingImg(String communityId, ApiCallBack<List<ShufflingImgBean>> callBack) {
        new AsyncTaskWrapper<List<ShufflingImgBean>>(callBack) {

            @Override
            public ApiResult<List<ShufflingImgBean>> onParseJson(String json) {
                Logger.e("解析" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<ShufflingImgBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getBlockedBytypeId");
                paramsMap.put("index", "1");
                paramsMap.put("pageSize", "100");
                paramsMap.put("typeId", communityId);
                String res = OkHttpUtil.postSync(APPURL.ACTIVITY, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Pages through activities of one community type (action getListBybbsType) ten at a time; only
     * the page number varies between calls.
     */
    public static void getActivityList(String communityId, final int page, ApiCallBack<List<ActivityListBean>> callBack) {
        new AsyncTaskWrapper<List<ActivityListBean>>(callBack) {
            @Override
            public ApiResult<List<ActivityListBean>> onParseJson(String json) {

                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<ActivityListBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getListBybbsType");
                paramsMap.put("index", page + "");
                paramsMap.put("pageSize", "10");
                paramsMap.put("typeId", communityId);
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.ACTIVITY, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Loads carousel images from the advertising endpoint with type "8" and page size "1000", so
     * in practice one request returns the whole set.
     */
    public static void getShufflingImg(String communityId, ApiCallBack<List<ShufflingImgBean>> callBack) {
        new AsyncTaskWrapper<List<ShufflingImgBean>>(callBack) {
            @Override
            public ApiResult<List<ShufflingImgBean>> onParseJson(String json) {

                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<ShufflingImgBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getBlocked");
                paramsMap.put("type", "8");
                paramsMap.put("index", "1");
                paramsMap.put("pageSize", "1000");
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.ADVERTIS, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Loads one activity's detail from APPURL.ACTIVITY by actId, always sending the current user's
     * credentials, unlike getHdDetail, which sends them only when logged in.
     */
    public static void getDetail(String id, ApiCallBack<ActivityListBean> callBack) {
        new AsyncTaskWrapper<ActivityListBean>(callBack) {

            @Override
            public ApiResult<ActivityListBean> onParseJson(String json) {

                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<ActivityListBean>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getDetail");
                paramsMap.put("actId", id);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.ACTIVITY, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Requests sharing data for an activity (action share on APPURL.ACTIVITY) and parses the reply
     * as a ShareBean entity rather than a plain status message.
     */
    public static void getShare(String id, ApiCallBack<ShareBean> callBack) {
        new AsyncTaskWrapper<ShareBean>(callBack) {

            @Override
            public ApiResult<ShareBean> onParseJson(String json) {
                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<ShareBean>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "share");

                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("actId", id);

                String res = OkHttpUtil.postSync(APPURL.ACTIVITY, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Sends action add for an activity on APPURL.ACTIVITY and expects an ActivityListBean back,
     * not just a status.
     */
    public static void getActivityApply(String actId, ApiCallBack<ActivityListBean> callBack) {
        new AsyncTaskWrapper<ActivityListBean>(callBack) {

            @Override
            public ApiResult<ActivityListBean> onParseJson(String json) {

                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<ActivityListBean>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "add");
                paramsMap.put("actId", actId);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.ACTIVITY, paramsMap);

                return res;
            }

        }.execute();
    }

    /**
     * Submits an application form to APPURL.ACTIVITY_APPLY, renaming the arguments to the server's
     * keys: id goes out as idNo, phone as mobile, addr as address and beizhu as description.
     */
    public static void submit(String id, String name, String phone, String addr, String beizhu, ApiCallBack<ActivityListBean> callBack) {
        new AsyncTaskWrapper<ActivityListBean>(callBack) {

            @Override
            public ApiResult<ActivityListBean> onParseJson(String json) {

                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<ActivityListBean>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "submit");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("idNo", id);
                paramsMap.put("name", name);
                paramsMap.put("mobile", phone);
                paramsMap.put("address", addr);
                paramsMap.put("description", beizhu);
                String res = OkHttpUtil.postSync(APPURL.ACTIVITY_APPLY, paramsMap);

                return res;
            }

        }.execute();
    }

    /**
     * Asks APPURL.ALIPAY for payment data for the order inOutId and parses it as an
     * ActivityPayBean. Only the order id and user id are sent; no token is attached.
     */
    public static void aliPay(String inOutId, ApiCallBack<ActivityPayBean> callBack) {
        new AsyncTaskWrapper<ActivityPayBean>(callBack) {

            @Override
            public ApiResult<ActivityPayBean> onParseJson(String json) {

                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<ActivityPayBean>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "alipay");
                paramsMap.put("inOutId", inOutId);
                paramsMap.put("userId", UserDao.getUserId());
                String res = OkHttpUtil.postSync(APPURL.ALIPAY, paramsMap);

                return res;
            }

        }.execute();
    }

    /**
     * The same request shape as aliPay with action wechatpay on APPURL.WECHATPAY, again sending
     * only the order id and user id.
     */
    public static void weChatPay(String inOutId, ApiCallBack<ActivityPayBean> callBack) {
        new AsyncTaskWrapper<ActivityPayBean>(callBack) {

            @Override
            public ApiResult<ActivityPayBean> onParseJson(String json) {

                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<ActivityPayBean>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "wechatpay");
                paramsMap.put("inOutId", inOutId);
                paramsMap.put("userId", UserDao.getUserId());
                String res = OkHttpUtil.postSync(APPURL.WECHATPAY, paramsMap);

                return res;
            }

        }.execute();
    }

    /**
     * Checks whether the order inOutId for activity actId has been paid (action payStatusCheck),
     * and reads the reply as an ActivityListBean.
     */
    public static void getPaySuccess(String actId, String inOutId, ApiCallBack<ActivityListBean> callBack) {
        new AsyncTaskWrapper<ActivityListBean>(callBack) {

            @Override
            public ApiResult<ActivityListBean> onParseJson(String json) {

                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<ActivityListBean>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "payStatusCheck");
                paramsMap.put("actId", actId);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("inOutId", inOutId);
                String res = OkHttpUtil.postSync(APPURL.ACTIVITY, paramsMap);

                return res;
            }

        }.execute();
    }

    /**
     * Loads header data for a community with action getAllByParentVersion2 on APPURL.SYS_TYPE;
     * page, size and type are fixed at "1", "20" and "1", and only primaryId varies.
     */
    public static void getCommunityHeader(String primaryId, ApiCallBack<CommunityBean> callBack) {
        new AsyncTaskWrapper<CommunityBean>(callBack) {
            @Override
            public ApiResult<CommunityBean> onParseJson(String json) {
                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<CommunityBean>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getAllByParentVersion2");
                paramsMap.put("index", "1");
                paramsMap.put("pageSize", "20");
                paramsMap.put("type", "1");
                paramsMap.put("primaryId", primaryId);
                String res = OkHttpUtil.postSync(APPURL.SYS_TYPE, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Pages through recommended activities (isRecommend "1") with up to 100 per page; no login
     * fields are sent.
     */
    public static void getCommunityList(final int pageIndex, ApiCallBack<List<CommunityListBean>> callBack) {
        new AsyncTaskWrapper<List<CommunityListBean>>(callBack) {
            @Override
            public ApiResult<List<CommunityListBean>> onParseJson(String json) {

                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CommunityListBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getActiveListByRecommend");
                paramsMap.put("index", pageIndex + "");
                paramsMap.put("pageSize", "100");
                paramsMap.put("isRecommend", "1");
                String res = OkHttpUtil.postSync(APPURL.ACTIVITY, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Overload of getCircleType that always sends isShowTrue "1" and parses the same action's
     * reply as HomeClassifyBean items.
     */
    public static void getCircleType(ApiCallBack<List<HomeClassifyBean>> callBack) {
        new AsyncTaskWrapper<List<HomeClassifyBean>>(callBack) {
            @Override
            public ApiResult<List<HomeClassifyBean>> onParseJson(String json) {

                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<HomeClassifyBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getCircleType");
                paramsMap.put("isShowTrue", "1");
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                String res = OkHttpUtil.postSync(APPURL.USER_BBS, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Pages through circle content ten at a time from APPURL.USER_BBS_NEWV, parsed as
     * CircleListBean. Every later method in this class posts to that same newer endpoint except
     * getUserUnReadMessageList.
     */
    public static void getCircleContentList(final int pageIndex, String typeId, ApiCallBack<List<CircleListBean>> callBack) {
        new AsyncTaskWrapper<List<CircleListBean>>(callBack) {
            @Override
            public ApiResult<List<CircleListBean>> onParseJson(String json) {

                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CircleListBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getCircleList");
                paramsMap.put("index", pageIndex + "");
                paramsMap.put("pageSize", "10");
                paramsMap.put("typeId", typeId);
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Loads one circle item's detail identified by the pair of type and primaryId, logging the raw
     * reply before parsing it as a CircleDetailBean.
     */
    public static void getCircleDetail(int type, String primaryId, ApiCallBack<CircleDetailBean> callBack) {
        new AsyncTaskWrapper<CircleDetailBean>(callBack) {
            @Override
            public ApiResult<CircleDetailBean> onParseJson(String json) {
                Logger.e("详情:" + json);
                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<CircleDetailBean>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getDetail");
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                paramsMap.put("type", "" + type);
                // String concatenation turns a null primaryId into the text "null" rather than
                // leaving the key empty or absent.
                paramsMap.put("primaryId", "" + primaryId);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Reports a circle item with action reportCircle; here the pair goes out as circle_type and
     * circle_primary_key, not the type and primaryId keys used by the detail request.
     */
    public static void getCircleReport(int type, String primaryKey, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "reportCircle");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("circle_type", "" + type);
                paramsMap.put("circle_primary_key", primaryKey);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Fetches sharing data for the circle item identified by type and primaryId; login fields are
     * optional, so a guest can still obtain a ShareBean.
     */
    public static void getCircleShare(int type, String primaryId, ApiCallBack<ShareBean> callBack) {
        new AsyncTaskWrapper<ShareBean>(callBack) {
            @Override
            public ApiResult<ShareBean> onParseJson(String json) {
                return ApiResult.createByMsgWithEntity(json, new TypeToken<Msg<ShareBean>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "share");
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                paramsMap.put("type", "" + type);
                paramsMap.put("primaryId", primaryId);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Records a completed share with action addShare; note the key names circle_sub_type and
     * circle_sub_primary_key, which differ from getCircleReport's.
     */
    public static void getCircleShareReport(int type, String primaryId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "addShare");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("circle_sub_type", "" + type);
                paramsMap.put("circle_sub_primary_key", primaryId);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Sends action updateLoveInfo for the item identified by type and primaryId, always with the
     * current credentials, and returns only a status message.
     */
    public static void getCirclePraise(int type, String primaryKey, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "updateLoveInfo");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("type", "" + type);
                paramsMap.put("primaryId", primaryKey);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Adds the item to the user's collection (action addCollectionInfo); getCircleCancleCollect
     * sends the same keys with delCollectionInfo to undo it.
     */
    public static void getCircleCollect(int type, String primaryKey, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "addCollectionInfo");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("type", "" + type);
                paramsMap.put("primaryId", primaryKey);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Removes the item from the user's collection; the parameters match getCircleCollect exactly
     * apart from the action.
     */
    public static void getCircleCancleCollect(int type, String primaryKey, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "delCollectionInfo");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("type", "" + type);
                paramsMap.put("primaryId", primaryKey);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Follows the user whose id is passed, sent as attenUserId with action addUserAtten; a null id
     * would go out as the text "null" because of the string concatenation.
     */
    public static void getSubscribe(String userId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "addUserAtten");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("attenUserId", "" + userId);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Unfollows a user with action cancelUserAtten; apart from the action, the map matches
     * getSubscribe.
     */
    public static void getCancleSubscribe(String userId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "cancelUserAtten");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("attenUserId", "" + userId);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Loads one page of comments for a circle item (action getCommentList), attaching login fields
     * only when a session exists, and logs the raw reply.
     */
    public static void getCircleCommentList(final int index, String id, int pageSize, ApiCallBack<List<CircleCommentBean>> callBack) {
        new AsyncTaskWrapper<List<CircleCommentBean>>(callBack) {

            @Override
            public ApiResult<List<CircleCommentBean>> onParseJson(String json) {
                Logger.e("获取评论:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CircleCommentBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getCommentList");
                paramsMap.put("bbsId", id);
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                paramsMap.put("index", index + "");
                paramsMap.put("pageSize", pageSize + "");
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Reports a comment with action reportComment; the int type is sent as the repType string, so
     * 2 goes out as "2".
     */
    public static void getCommentReport(int type, String commentId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "reportComment");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("commentId", commentId);
                paramsMap.put("repType", type + "");
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Posts a comment built by the caller: the given map is used directly, and action, userId and
     * token are written into it when the request runs, overwriting any entries the caller put
     * under those keys. Because the caller's own map is changed, reusing it afterwards also
     * carries these three entries.
     */
    public static void getPostComment(Map<String, String> paramsMap, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                paramsMap.put("action", "addComment");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Sends action updateCommentPrise for one comment; the int type goes out under the key
     * opreation, spelled exactly as the server expects here.
     */
    public static void getCommentpraise(String commentId, int type, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "updateCommentPrise");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("commentId", commentId);
                paramsMap.put("opreation", type + "");
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Deletes one comment by commentId with action deleteComment; only the comment id and
     * credentials are sent.
     */
    public static void getCommentDelete(String commentId, int type, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "deleteComment");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("commentId", commentId);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Uses the same deleteComment action as getCommentDelete but identifies the target by type and
     * primaryId instead of a comment id.
     */
    public static void getCircleDelete(int type, String primaryId, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "deleteComment");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("type", "" + type);
                paramsMap.put("primaryId", primaryId);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Pages through the circles the user follows (action getAttenCirleList) ten at a time, always
     * with the current credentials, logging the raw reply.
     */
    public static void getSubscribeList(final int page, ApiCallBack<List<CircleListBean>> callBack) {
        new AsyncTaskWrapper<List<CircleListBean>>(callBack) {

            @Override
            public ApiResult<List<CircleListBean>> onParseJson(String json) {
                Logger.e("我的订阅:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CircleListBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getAttenCirleList");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("index", "" + page);
                paramsMap.put("pageSize", "10");
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Loads a ranking list fifteen entries per page and parses it as TopThirthBean items; the user
     * id and action are fixed values here rather than taken from UserDao.
     */
    public static void getTopList(final int page, ApiCallBack<List<TopThirthBean>> callBack) {
        new AsyncTaskWrapper<List<TopThirthBean>>(callBack) {
            @Override
            public ApiResult<List<TopThirthBean>> onParseJson(String json) {
                Logger.e("排行榜：" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<TopThirthBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "");
                paramsMap.put("userId", "1");
                paramsMap.put("index", "" + page);
                paramsMap.put("pageSize", "15");
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Pages through the current user's own posts (action getMyPostList) twenty at a time, parsed
     * as CollectPostedBean.
     */
    public static void getPostList(final int page, ApiCallBack<List<CollectPostedBean>> callBack) {
        new AsyncTaskWrapper<List<CollectPostedBean>>(callBack) {
            @Override
            public ApiResult<List<CollectPostedBean>> onParseJson(String json) {
                Logger.e("我的发帖:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CollectPostedBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getMyPostList");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("index", "" + page);
                paramsMap.put("pageSize", "20");
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Searches circle content by keyword (sent under search) ten results per page; login fields
     * are optional, so a guest can search.
     */
    public static void getArticleSearchList(final int page, String keyword, ApiCallBack<List<CircleListBean>> callBack) {
        new AsyncTaskWrapper<List<CircleListBean>>(callBack) {
            @Override
            public ApiResult<List<CircleListBean>> onParseJson(String json) {
                Logger.e("文章搜索:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CircleListBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getSearch");
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                paramsMap.put("index", "" + page);
                paramsMap.put("pageSize", "10");
                paramsMap.put("search", keyword);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Searches users whose names are similar to keyword (sent under searchName), with the caller
     * choosing the page size, and always sends the current credentials.
     */
    public static void getRelateUserSearchList(final int page, int pageSize, String keyword, ApiCallBack<List<RelateUserBean>> callBack) {
        new AsyncTaskWrapper<List<RelateUserBean>>(callBack) {
            @Override
            public ApiResult<List<RelateUserBean>> onParseJson(String json) {
                Logger.e("搜索用户:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<RelateUserBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getUserBySimilar");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("index", "" + page);
                paramsMap.put("pageSize", pageSize + "");
                paramsMap.put("searchName", keyword);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Loads unread comment notifications for the current user from APPURL.USER_BBS_COMMENT, using
     * currentPageIndex as the page key like findAttentionUserBBS.
     */
    public static void getUserUnReadMessageList(final int pageIndex, final int pageSize, ApiCallBack<List<UserUnReadMessageBean>> callBack) {
        new AsyncTaskWrapper<List<UserUnReadMessageBean>>(callBack) {
            @Override
            public ApiResult<List<UserUnReadMessageBean>> onParseJson(String json) {
                Logger.e("获取评论:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<UserUnReadMessageBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getUnReadComment");
                paramsMap.put("currentPageIndex", pageIndex + "");
                paramsMap.put("pageSize", pageSize + "");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_COMMENT, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Lists what the user userId has published (sent as fromUserId), twenty per page, while userId
     * and token still identify the viewer.
     */
    public static void getMyPublishList(final int page, String userId, ApiCallBack<List<CollectPostedBean>> callBack) {
        new AsyncTaskWrapper<List<CollectPostedBean>>(callBack) {
            @Override
            public ApiResult<List<CollectPostedBean>> onParseJson(String json) {
                Logger.e("我的发表:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CollectPostedBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getSourceList");
                paramsMap.put("fromUserId", userId);
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("index", "" + page);
                paramsMap.put("pageSize", "20");
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Loads the selectable categories for publishing, filtered by circle_type and circle_sub_type;
     * no login fields are sent, so it also works for guests.
     */
    public static void getPublishType(int type, String source, ApiCallBack<List<HomeClassifyBean>> callBack) {
        new AsyncTaskWrapper<List<HomeClassifyBean>>(callBack) {
            @Override
            public ApiResult<List<HomeClassifyBean>> onParseJson(String json) {
                Logger.e("主题分类:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<HomeClassifyBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getCircleTypeAll");
                paramsMap.put("circle_type", "" + type);
                paramsMap.put("circle_sub_type", source);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }

    /**
     * Publishes circle content from a caller-prepared map plus images, encoding the images exactly
     * as publishArtical does and then writing the fixed fields into the same map. The map is
     * changed in place, so keys the caller set for base64, fileTypes, action, userId, token or
     * circle_type are replaced.
     */
    public static void publish(int type, Map<String, String> paramsMap, List<String> imgList, ApiCallBack<Msg> callBack) {
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public ApiResult<Msg> onParseJson(String json) {
                return ApiResult.createBySimpleMsgStr(json);
            }

            @Override
            public String onGetData() throws MyException {
                StringBuilder base64Buf = new StringBuilder();
                StringBuilder fileTypesBuf = new StringBuilder();
                // Same pass as in publishArtical: large files are compressed into the temporary
                // folder, unreadable ones are skipped, and each kept image adds one Base64 entry
                // and one extension entry in list order.
                for (String path : imgList) {
                    File file = new File(path);
                    if (file.length() > 500 * 1024) {
                        File dir = new File(AppConfig.SDFILE_IMAGE_TEMP_PATH);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        String filePath = AppConfig.SDFILE_IMAGE_TEMP_PATH + file.getName();
                        File out = new File(filePath);
                        if (!ImageUtils.compressImageAndSaveToFile(path, out, 150)) {
                            filePath = path;// 压缩失败时上传原图
                        }
                        byte[] bytes = FileToByteArray(filePath);
                        if (bytes == null) {
                            continue;
                        }
                        String base64 = new String(Base64.encode(bytes, 0, bytes.length, Base64.DEFAULT));
                        base64Buf.append(base64).append(",");
                        // The extension comes from the original path; a name without a dot yields
                        // the whole path, because lastIndexOf returns -1.
                        String fileType = path.substring(path.lastIndexOf(".") + 1);
                        fileTypesBuf.append(fileType).append(",");
                    } else {
                        byte[] bytes = FileToByteArray(path);
                        if (bytes == null) {
                            continue;
                        }
                        String base64 = new String(Base64.encode(bytes, 0, bytes.length, Base64.DEFAULT));
                        base64Buf.append(base64).append(",");

                        String fileType = path.substring(path.lastIndexOf(".") + 1);
                        fileTypesBuf.append(fileType).append(",");
                    }
                }
                // Removes the trailing separator so that three images give "A,B,C" and not
                // "A,B,C,"; an empty buffer is left as it is.
                if (base64Buf.length() > 0) {
                    base64Buf.deleteCharAt(base64Buf.length() - 1);
                }
                if (fileTypesBuf.length() > 0) {
                    fileTypesBuf.deleteCharAt(fileTypesBuf.length() - 1);
                }
                paramsMap.put("base64", base64Buf.toString());
                paramsMap.put("fileTypes", fileTypesBuf.toString());

                // These fixed fields are written after the caller's entries, so they always take
                // precedence.
                paramsMap.put("action", "circleWrite");
                paramsMap.put("userId", UserDao.getUserId());
                paramsMap.put("token", UserDao.getUserToken());
                paramsMap.put("circle_type", "" + type);
                // Only type 2 gets the extra topic_status "1"; it is the same type value that
                // getTopticList passes to getDetail.
                if (type == 2) {
                    paramsMap.put("topic_status", "1");
                }
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);
                // As in publishArtical, the compressed copies are deleted only after the post
                // returns and only while external storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileUtil.clearFileWithPath(AppConfig.SDFILE_IMAGE_TEMP_PATH);//清除之前的压缩的图片
                }

                return res;
            }
        }.execute();
    }

    /**
     * Loads the entries under one topic by calling getDetail with type fixed at 2 and the given
     * primaryId, and parses the reply as a list of CircleListBean rather than the single
     * CircleDetailBean that getCircleDetail reads from the same action.
     */
    public static void getTopticList(int page, String primaryId, ApiCallBack<List<CircleListBean>> callBack) {
        new AsyncTaskWrapper<List<CircleListBean>>(callBack) {
            @Override
            public ApiResult<List<CircleListBean>> onParseJson(String json) {
                Logger.e("获取话题详情:" + json);
                return ApiResult.createByMsgWithList(json, new TypeToken<Msg<List<CircleListBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("action", "getDetail");
                if (UserDao.isLogin()) {
                    paramsMap.put("userId", UserDao.getUserId());
                    paramsMap.put("token", UserDao.getUserToken());
                }
                paramsMap.put("type", "" + 2);
                paramsMap.put("primaryId", primaryId);
                String res = OkHttpUtil.postSync(APPURL.USER_BBS_NEWV, paramsMap);

                return res;
            }
        }.execute();
    }
}
