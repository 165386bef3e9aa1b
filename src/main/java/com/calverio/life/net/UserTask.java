/*
 * Wraps the backend's account, follow, subscription, order, catalogue and login requests as static
 * helpers that take a callback. Most public methods build one AsyncTaskWrapper bound to the
 * caller's ApiCallBack. Its onGetData fills a form map or a hand-written query string, makes one
 * synchronous call through OkHttpUtil or BaseHttpUtil and returns the body. Its onParseJson turns
 * a response string into an ApiResult through one of the ApiResult factories, and execute() starts
 * the wrapper. Session values such as user id, token, push registration id, location and terminal
 * are read from UserDao's static getters when each request is built, so a later login or logout
 * changes later requests. The three AjaxCallBack overloads send the same forms as their
 * ApiCallBack twins through DetailPageTask.execRaw, and FileToByteArray is a plain synchronous
 * file reader.
 */
package com.calverio.life.net;

import com.calverio.life.app.AppContext;
import com.calverio.life.app.MyException;
import com.calverio.life.bean.AttentionModel;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.FengMianModel;
import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.HonorModel;
import com.calverio.life.bean.ImageList;
import com.calverio.life.bean.MUserOccupation;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyActivityBean;
import com.calverio.life.bean.MyFavotiteBean;
import com.calverio.life.bean.MyOrder;
import com.calverio.life.bean.MyOrderDetails;
import com.calverio.life.bean.NewDingYueModel;
import com.calverio.life.bean.OrderAnnouncementBean;
import com.calverio.life.bean.PushPageBean;
import com.calverio.life.bean.ShopImgDetail;
import com.calverio.life.bean.TowClassify;
import com.calverio.life.bean.TowClassifyOrder;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.BaseHttpUtil;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MD5Util;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 用户信息相关网络数据操作
 */
public class UserTask {

    /**
     * 通过手机号码注册
     */
    public static void registUser(final String mobile, final String pwd, String mcc, final String verifyCode, final ApiCallBack<Msg> callBack) {
        // Hashes pwd with MD5Util before sending it, as loginUser, forgetPwd, modifyPassword and
        // bindMobile do, so the same typed password always goes out as the same string. The city
        // field joins UserDao's province and city with a comma. For example, province "Zhejiang"
        // and city "Hangzhou" give "Zhejiang,Hangzhou". By Java string concatenation, a null
        // province gives "null,Hangzhou". The market field carries AppContext.channel, and the
        // terminal is the literal "android".
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "regist");
                params.put("mobile", mobile);
                params.put("password", MD5Util.getStringMD5(pwd));
                params.put("city", UserDao.getLocProvince() + "," + UserDao.getLocCity());
                params.put("verifyCode", verifyCode);
                params.put("jpushCode", UserDao.getRegistrationID());
                params.put("terminal", "android");
                params.put("market", AppContext.channel);
                // Posts to a literal endpoint instead of UrlConfig.TaiHuBaseUri plus
                // USERCUSTOMERSERVLET, so changing UrlConfig does not move this call. seaveInfo,
                // editUser, bindThirdApp, cancelBindThirdApp and getOtherUserInfo do the same.
                return OkHttpUtil.postSync("http://app.flowers.example/servlet/UserCustomerServlet", params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                // createBySimpleMsgStr takes no TypeToken, so no typed payload is requested. That
                // is why this callback and every other status-only request in the class is typed
                // on the raw Msg.
                return ApiResult.createBySimpleMsgStr(response);
            }


        };
        asyncTaskWrapper.execute();
    }

    /**
     * 忘记密码
     */
    public static void forgetPwd(final String mobile, final String pwd, final String verifyCode, final ApiCallBack<Msg> callBack) {
        // Identifies the account only by mobile and verifyCode, because no userId or token is
        // added to the form. The call can therefore run when nobody is signed in. It sends through
        // BaseHttpUtil.postBaseHttpURLConnection, and its onGetData declares no MyException.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "updatePassword");
                params.put("mobile", mobile);
                params.put("password", MD5Util.getStringMD5(pwd));
                params.put("verifyCode", verifyCode);
                return BaseHttpUtil.postBaseHttpURLConnection(UrlConfig.TaiHuBaseUri +
                        UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 通过验证原手机号，更改用户绑定手机号
     */
    public static void changeMobile(final String mobile, final String verifyCode, final ApiCallBack<Msg> callBack) {
        // Sends the same four fields as checkOldMobile: userId, token, mobile and verifyCode. Only
        // the action differs, updatePhone here and checkMobileAndCode there, so a field added to
        // one form should be checked against the other.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "updatePhone");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("mobile", mobile);
                params.put("verifyCode", verifyCode);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri +
                        UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 验证用户原手机号和验证码
     */
    public static void checkOldMobile(final String mobile, final String verifyCode, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "checkMobileAndCode");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("mobile", mobile);
                params.put("verifyCode", verifyCode);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri +
                        UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 更改用户登录密码
     */
    public static void modifyPassword(final String oldPwd, final String newPwd, final ApiCallBack<Msg> callBack) {
        // oldPwd and newPwd are hashed separately with MD5Util, so both travel in the same hashed
        // form that registUser and loginUser use. The session comes from UserDao rather than from
        // the arguments.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "updatePass");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("oldPassword", MD5Util.getStringMD5(oldPwd));
                params.put("newPassword", MD5Util.getStringMD5(newPwd));
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri +
                        UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 登录
     */
    public static void loginUser(final String mobile, final String pwd, final ApiCallBack<UserModel> callBack) {
        // Besides the mobile and the MD5 password, each login also sends the push registration id
        // and the province,city string built as in registUser. Nothing in this class writes to
        // UserDao, so saving the returned user and token is left to the callback.
        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "login");
                params.put("mobile", mobile);
                params.put("jpushCode", UserDao.getRegistrationID());
                params.put("city", UserDao.getLocProvince() + "," + UserDao.getLocCity());
                params.put("password", MD5Util.getStringMD5(pwd));
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri +
                        UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                // The empty anonymous TypeToken subclass keeps the full generic type
                // Msg<UserModel> at runtime, which Gson needs. A plain Msg.class would lose the
                // UserModel parameter and the payload would not be built as a UserModel.
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<UserModel>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 获取所有职业
     */
    public static void getOccupation(final ApiCallBack<List<MUserOccupation>> callBack) {
        // The form holds only the action, with no session fields, so the occupation list can be
        // fetched before login. The reply parses as Msg<List<MUserOccupation>>.
        AsyncTaskWrapper<List<MUserOccupation>> asyncTaskWrapper = new AsyncTaskWrapper<List<MUserOccupation>>(callBack) {

            @Override
            public String onGetData() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getAllOcc");
                return BaseHttpUtil.postBaseHttpURLConnection(UrlConfig.TaiHuBaseUri +
                        UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<MUserOccupation>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 统计app使用次数
     */
    public static void startUpNum(final ApiCallBack<Msg> callBack) {
        // Reports one app start with the session, the terminal label "Android",
        // UserDao.getCurrentLoc() and AppContext.channel. When nobody is signed in, whatever
        // UserDao returns for id and token is put into the form unchanged.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "addAppstart");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("terminal", "Android");
                params.put("location", UserDao.getCurrentLoc());
                params.put("market", AppContext.channel);
                return BaseHttpUtil.postBaseHttpURLConnection(UrlConfig.TaiHuBaseUri +
                        UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Records a share event. The type argument goes under the key share, while shareItem and
     * shareUrl keep their own names. Only a status Msg comes back.
     */
    public static void shareNum(final String type, final String shareItem, final String shareUrl, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "saveShare");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("shareItem", shareItem);
                params.put("shareUrl", shareUrl);
                params.put("share", type);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri +
                        UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Saves only the occupation. When occ is null the occupation key is left out of the form
     * instead of being sent as null, so the request still carries action, userId and token.
     */
    public static void seaveInfo(final String occ, final ApiCallBack<Msg> callBack) {

        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            // Declaring onParseJson before onGetData inside the anonymous class has no effect on
            // when each runs. The wrapper decides the call order.
            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "saveUpdateOcc");
                params.put("userId", UserDao.getUserId());
                if (occ != null) {
                    params.put("occupation", occ);
                }
                params.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync("http://app.flowers.example/servlet/UserCustomerServlet", params);

            }
        };

        asyncTaskWrapper.execute();
    }

    /**
     * 保存用户信息
     */
    public static void editUser(final String userName, final String sex, final String brithday, final String city, final String signature, final String occ, final ApiCallBack<Msg> callBack) {
        // Sends every profile field in one request, even null ones, because HashMap accepts null
        // values. How a null is sent is then decided by OkHttpUtil.postSync, unlike seaveInfo,
        // which drops a null occupation. The brithday argument goes under the key birthday, and
        // signature under content.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "editInfo");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("userName", userName);
                params.put("sex", sex);
                params.put("birthday", brithday);
                params.put("city", city);
                params.put("occupation", occ);
                params.put("content", signature);
                return OkHttpUtil.postSync("http://app.flowers.example/servlet/UserCustomerServlet", params);
            }

            @Override
            public ApiResult onParseJson(String response) {

                // Logs the raw body before parsing, so the server's reply can still be read in the
                // log when parsing fails.
                Logger.i("保存用户信息:", response);
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }


    /**
     * 发送验证码,包括注册,登录和修改密码时候的验证码
     */
    public static void sendVerifyCode(final String mobile, final String mcc, final ApiCallBack<String> callBack) {
        // Posts to a separate verify-code servlet rather than the user servlet. mcc is added only
        // when it is non-null, so without it the form has just action and mobile. The reply is
        // read as Msg<String>, giving the callback a string payload.
        AsyncTaskWrapper<String> asyncTaskWrapper = new AsyncTaskWrapper<String>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "send");
                if (mcc != null) {
                    params.put("mcc", mcc);
                }
                params.put("mobile", mobile);
                return BaseHttpUtil.postBaseHttpURLConnection("http://app.flowers.example/servlet/SendVerifyCode", params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<String>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 第三方App注册/登录
     */
    public static void bindThirdApp(final String appName, final String openId, final String nickName, final String headImg, final ApiCallBack<UserModel> callBack) {
        // One call covers both a fresh bind and a bind onto a stored session. userId and token are
        // each added only when UserDao returns a non-null, non-empty value. The two checks are
        // independent, so a stored id with an empty token sends userId alone. With no stored
        // session neither key is present.
        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "thirdAppBind");
                params.put("app", appName);
                params.put("openId", openId);
                params.put("nickName", nickName);
                params.put("jpushCode", UserDao.getRegistrationID());
                params.put("headImg", headImg);
                if (UserDao.getUserId() != null && !UserDao.getUserId().equals("")) {
                    params.put("userId", UserDao.getUserId());
                }
                if (UserDao.getUserToken() != null && !UserDao.getUserToken().equals("")) {
                    params.put("token", UserDao.getUserToken());
                }
                params.put("terminal", "Android");
                return OkHttpUtil.postSync("http://app.flowers.example/servlet/UserCustomerServlet", params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<UserModel>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 第三方app取消绑定
     */
    public static void cancelBindThirdApp(final String appName, final ApiCallBack<UserModel> callBack) {
        // Unbinds the app named by appName for the signed-in user. The reply is parsed as
        // Msg<UserModel>, so the callback receives a user record rather than a bare status.
        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "cancelBind");
                params.put("app", appName);
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync("http://app.flowers.example/servlet/UserCustomerServlet", params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<UserModel>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 获取用户首页信息
     */
    public static void getUserInfo(final String followUserId, final ApiCallBack<UserModel> callBack) {
        // A GET whose query is written by hand: customerId is the signed-in user and followUserId
        // is the profile being asked for. Values are appended without URL encoding, and a null id
        // becomes the text null in the query. The reply is parsed with createByMsgWithListNew.
        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                return OkHttpUtil.getSync(
                        "http://api.flowers.example/cactus/customer/detail?customerId=" + UserDao.getUserId() + "&followUserId=" + followUserId + "&token=" + UserDao.getUserToken());
            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("获取用户信息:" + response);
                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<UserModel>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 获取他人用户详情
     */
    public static void getOtherUserInfo(final String userId, final ApiCallBack<UserModel> callBack) {
        // Looks up any user by the userId argument. No token and no signed-in id are sent. It
        // yields the same Msg<UserModel> type as getUserInfo but posts a form and parses with
        // createByMsgWithList.
        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("他人信息:" + response);
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<UserModel>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getUserDetail");
                params.put("userId", userId);
                return OkHttpUtil.postSync("http://app.flowers.example/servlet/UserCustomerServlet", params);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 获取我的订阅
     */
    public static void getDingYue(final String userId, final String isInstitution, final ApiCallBack<Msg> callBack) {
        // userId and isInstitution are passed straight through, so the caller chooses whose
        // subscriptions are listed. The reply stays a plain Msg and is logged first. The
        // AjaxCallBack overload of getDingYue posts an identical form.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("订阅:" + response);
                return ApiResult.createBySimpleMsgStr(response);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getFocus");
                params.put("userId", userId);
                params.put("isInstitution", isInstitution);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 更换头像
     */
    public static void changeHeadImage(final String headImg, final ApiCallBack<Msg> callBack) {
        // The image string travels under the key data and is sent exactly as the caller built it.
        // This method adds no encoding or size check.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "chgHeadImg");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("data", headImg);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET,
                        params);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 反馈功能
     */
    public static void feedback(final String content, final ApiCallBack<Msg> callBack) {
        // Posts the text with the session from UserDao. content is sent as given, with no length
        // or empty check in this method.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "feedback");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("content", content);

                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Fetches the banner images with a GET to PicServlet, action getPic and type orderPageBanner,
     * adding the session from UserDao. The reply is logged and parsed as Msg<List<ImageList>>.
     */
    public static void modificationList(final ApiCallBack<List<ImageList>> callBack) {
        AsyncTaskWrapper<List<ImageList>> asyncTaskWrapper = new AsyncTaskWrapper<List<ImageList>>(callBack) {

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("response", response);
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<ImageList>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                // With user id 42 and token t, bb becomes
                // action=getPic&type=orderPageBanner&userId=42&token=t. The values are placed as
                // they are, with no encoding.
                String bb = "action=getPic&type=orderPageBanner&userId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken();
                String aa = UrlConfig.TaiHuBaseUri + "servlet/PicServlet?" + bb;
                return OkHttpUtil.getSync(aa);
            }
        };

        asyncTaskWrapper.execute();
    }

    /**
     * Posts action reserveCallBack with the session plus the mobile and content arguments. Naming
     * both the method and its last parameter callBack compiles, because Java keeps method names
     * and variable names in separate namespaces.
     */
    public static void callBack(final String mobile, final String content, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "reserveCallBack");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("mobile", mobile);
                params.put("content", content);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }
        };
        asyncTaskWrapper.execute();

    }

    /**
     * 用户的荣誉列表
     */
    public static void getHonorList(final String userId, final int currentPageIndex, final int pageSize, final ApiCallBack<List<HonorModel>> callBack) {
        // Converts both paging numbers with String.valueOf, so page 2 with size 10 sends "2" and
        // "10". No token is sent, and the userId argument selects which user's list is returned.
        AsyncTaskWrapper<List<HonorModel>> asyncTaskWrapper = new AsyncTaskWrapper<List<HonorModel>>(callBack) {

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<HonorModel>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getHonorList");
                params.put("userId", userId);
                params.put("currentPageIndex", String.valueOf(currentPageIndex));
                params.put("pageSize", String.valueOf(pageSize));
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Sends the stored coordinates to HomeServlet with action getHome. Appending "" turns whatever
     * UserDao returns into text: a double 30.25 becomes "30.25" and a null reference becomes
     * "null".
     */
    public static void getPageCover(final ApiCallBack<FengMianModel> callBack) {
        AsyncTaskWrapper<FengMianModel> asyncTaskWrapper = new AsyncTaskWrapper<FengMianModel>(callBack) {

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<FengMianModel>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getHome");
                params.put("latitude", UserDao.getLatitude() + "");
                params.put("longtitude", UserDao.getLongtitude() + "");
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + "servlet/HomeServlet", params);
            }


        };

        asyncTaskWrapper.execute();
    }

    /**
     * Asks HomeServlet for action findStartPic with type fixed at "1" and no session fields. The
     * raw reply is logged before it is parsed into a list of PushPageBean.
     */
    public static void getPageCoverNew(final ApiCallBack<List<PushPageBean>> callBack) {
        AsyncTaskWrapper<List<PushPageBean>> asyncTaskWrapper = new AsyncTaskWrapper<List<PushPageBean>>(callBack) {

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("response", response);
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<PushPageBean>>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "findStartPic");
                params.put("type", "1");
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + "servlet/HomeServlet", params);
            }


        };

        asyncTaskWrapper.execute();
    }

    /**
     * Attaches a mobile and password to the signed-in account. Unlike registUser, the city string
     * comes from the provinceCity argument, not from UserDao. The password is MD5-hashed like the
     * other password fields, and the reply parses as Msg<UserModel>.
     */
    public static void bindMobile(final String provinceCity, final String mobile, final String password, final String verifyCode, final ApiCallBack<UserModel> callBack) {
        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<UserModel>>() {
                });
            }

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "bindMobile");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("city", provinceCity);
                params.put("mobile", mobile);
                params.put("password", MD5Util.getStringMD5(password));
                params.put("verifyCode", verifyCode);
                params.put("terminal", "Android");
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Sends only action, userId and terminal. Nothing here clears UserDao, so any local sign-out
     * state is left to the callback.
     */
    public static void exitLogin(final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "logout");
                params.put("userId", UserDao.getUserId());
                params.put("terminal", "Android");
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri +
                        UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 获取发现界面博主列表
     */
    public static void getUserList(final int currentPage, final int pageSize, final String category, final ApiCallBack<List<UserModel>> callBack) {
        // Paging numbers are turned into text with + "", so 1 and 20 become "1" and "20". category
        // is passed as is. The raw reply is logged before parsing into a list of UserModel.
        AsyncTaskWrapper<List<UserModel>> asyncTaskWrapper = new AsyncTaskWrapper<List<UserModel>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getOtherPageBlogger");
                params.put("currentPage", currentPage + "");
                params.put("pageSize", pageSize + "");
                params.put("category", category);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }
            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("博主列表:"+response);

                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<UserModel>>>() {
                });
            }

        };
        asyncTaskWrapper.execute();
    }

    /**
     * 获取发现界面荐列表
     */
    public static void getJianUserList(final int currentPage, final int pageSize, final ApiCallBack<List<UserModel>> callBack) {
        // Uses the same paging fields as getUserList but action findReserveCustomerByPage and no
        // category. It also skips the log line.
        AsyncTaskWrapper<List<UserModel>> asyncTaskWrapper = new AsyncTaskWrapper<List<UserModel>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "findReserveCustomerByPage");
                params.put("currentPage", currentPage + "");
                params.put("pageSize", pageSize + "");
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<UserModel>>>() {
                });
            }

        };
        asyncTaskWrapper.execute();
    }

    /**
     * 关注列表: userId 关注的用户 (与 MessageTask.getMySubscibeExpert 同一请求, 每行读作 AttentionModel)
     */
    public static void getAttentionList(final String userId, final int currentPage, final int pageSize, final ApiCallBack<List<AttentionModel>> callBack) {
        // Differs from getFansList only in the action string. Both hand the rest of the work to
        // getFollowList.
        getFollowList("getMySubscibeExpert", userId, currentPage, pageSize, callBack);
    }

    /**
     * 粉丝列表: 关注 userId 的用户 (与 MessageTask.getMySubscibeAuthor 同一请求)
     */
    public static void getFansList(final String userId, final int currentPage, final int pageSize, final ApiCallBack<List<AttentionModel>> callBack) {
        getFollowList("getMySubscibeAuthor", userId, currentPage, pageSize, callBack);
    }

    /**
     * Shared body of the two follow lists. The userId key always carries the signed-in user from
     * UserDao, while the userId argument goes under pointUserId. To list someone else's follows,
     * the caller passes that person's id. The page number travels under currentPageIndex, and the
     * form goes to a literal UserCenterServlet endpoint rather than a UrlConfig constant.
     */
    private static void getFollowList(final String action, final String userId, final int currentPage, final int pageSize, final ApiCallBack<List<AttentionModel>> callBack) {
        AsyncTaskWrapper<List<AttentionModel>> asyncTaskWrapper = new AsyncTaskWrapper<List<AttentionModel>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", action);
                params.put("currentPageIndex", currentPage + "");
                params.put("pageSize", pageSize + "");
                params.put("userId", UserDao.getUserId());
                params.put("pointUserId", userId);
                params.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync("http://app.floral.example/servlet/UserCenterServlet?", params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<AttentionModel>>>() {
                });
            }

        };
        asyncTaskWrapper.execute();
    }

    /**
     * 取消关注
     */
    public static void cancelAttentionUser(final String followId, final ApiCallBack<Msg> callBack) {
        // Mirrors attentionUser: the same userId, followId and token fields, with action
        // cancelFocus instead of saveFocus. Both return only a status Msg.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "cancelFocus");
                params.put("userId", UserDao.getUserId());
                params.put("followId", followId);
                params.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }

        };
        asyncTaskWrapper.execute();
    }

    /**
     * followId names the user to follow. The follower is always the signed-in user taken from
     * UserDao.
     */
    public static void attentionUser(final String followId, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "saveFocus");
                params.put("userId", UserDao.getUserId());
                params.put("followId", followId);
                params.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }

        };
        asyncTaskWrapper.execute();
    }

    /**
     * 第三方登录第一步
     */
    public static void bindThirdApp_Step1(final String appName, final String openId, final String nickName, final String headImg,
                                          final ApiCallBack<UserModel> callBack) {
        // Posts to USERCENTER_BIND_PUBLIC with action oauth_login. nickName is sent under the key
        // data and headImg under uploadPic. No session is attached, so this step can run before
        // any login. The UserModel reply is logged before parsing.
        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "oauth_login");
                params.put("app", appName);
                params.put("openId", openId);
                params.put("data", nickName);
                params.put("uploadPic", headImg);
                params.put("terminal", "Android");
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCENTER_BIND_PUBLIC, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("第一步登录：", response);
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<UserModel>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 第三方登录第二步验证手机号
     */
    public static void bindThirdApp_Step2(final String mobile, final ApiCallBack<Msg> callBack) {

        // Requests the code through USERCENTER_BIND_PUBLIC with action sendVerifyCode, not through
        // the servlet that sendVerifyCode uses, so this route and that one are separate. Only the
        // mobile is sent.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "sendVerifyCode");
                params.put("mobile", mobile);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCENTER_BIND_PUBLIC, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("第二步登录：", response);
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 第三方登录第三步提交验证码
     */
    public static void bindThirdApp_Step3(final String mobile, final String verifyCode, final String appName, final String openId,
                                          final String intive, final String pwd, final ApiCallBack<UserModel> callBack) {
        // Sends the mobile, verifyCode, app name, openId, intive value, push registration id and
        // password under action oauth_regist_step_one to USERCENTER_BIND_PUBLIC. The reply parses
        // as Msg<UserModel> and is logged first.
        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "oauth_regist_step_one");
                params.put("mobile", mobile);
                params.put("verifyCode", verifyCode);
                params.put("app", appName);
                params.put("openId", openId);
                params.put("intive", intive);
                params.put("jpushCode", UserDao.getRegistrationID());
                params.put("password", pwd);
                params.put("terminal", "Android");
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCENTER_BIND_PUBLIC, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("第三步登录：", response);
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<UserModel>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 第三方登录第四步补全信息
     */
    public static void bindThirdApp_Step4(final String userId, final String occupation, final String city, final String sex, final String birthday,
                                          final String integrity, final String intive, final ApiCallBack<UserModel> callBack) {
        // Takes userId as an argument instead of reading UserDao and sends no token, so the caller
        // supplies the id explicitly. The profile fields and intive are sent under action
        // oauth_regist_step_two.
        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "oauth_regist_step_two");
                params.put("userId", userId);
                params.put("occupation", occupation);
                params.put("city", city);
                params.put("sex", sex);
                params.put("birthday", birthday);
                params.put("intive", intive);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCENTER_BIND_PUBLIC, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("第四步登录", response);
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<UserModel>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Reads the whole file into memory and returns its bytes. Any IOException, including a missing
     * file, is printed and the method returns null, so callers must check for null. It runs
     * synchronously on the caller's thread and makes no network call.
     */
    public static byte[] FileToByteArray(String filePath) {
        byte[] data = null;
        try {
            FileInputStream input = new FileInputStream(filePath);
            BufferedInputStream bis = new BufferedInputStream(input);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int numBytesRead = 0;
            // Only numBytesRead bytes are copied, because a read may fill buf only partly. For
            // example, a 2500-byte file could arrive as 1024, 1024 and 452 bytes before read
            // returns -1.
            while ((numBytesRead = bis.read(buf)) != -1) {
                baos.write(buf, 0, numBytesRead);
            }
            bis.close();
            data = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;

    }


    /**
     * followId goes under the key doctorId, and customerId is passed through instead of being read
     * from UserDao. cancleDingYue uses the same two keys with action delFocus, and the
     * AjaxCallBack overload posts this same form.
     */
    public static void isDingYue(final String customerId, final String followId, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getFocusOrNot");
                params.put("customerId", customerId);
                params.put("doctorId", followId);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);

            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Same form as isDingYue except for the action delFocus. The reply is a plain status Msg.
     */
    public static void cancleDingYue(final String customerId, final String followId, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "delFocus");
                params.put("customerId", customerId);
                params.put("doctorId", followId);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);

            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Takes page and size already as strings and passes them through unchanged under
     * currentPageIndex and pageSize. The session comes from UserDao.
     */
    public static void getDingYueSysMsg(final String currentPage, final String pageSize, final ApiCallBack<List<NewDingYueModel>> callBack) {
        AsyncTaskWrapper<List<NewDingYueModel>> asyncTaskWrapper = new AsyncTaskWrapper<List<NewDingYueModel>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "findBlogArticleByFocusProductPage");
                params.put("userId", UserDao.getUserId());
                params.put("token", UserDao.getUserToken());
                params.put("currentPageIndex", currentPage);
                params.put("pageSize", pageSize);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<NewDingYueModel>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Looks up by productId and adds the signed-in user as customerId. The reply parses as a
     * single AuthorEntity.
     */
    public static void getJS(final String productId, final ApiCallBack<AuthorEntity> callBack) {
        AsyncTaskWrapper<AuthorEntity> asyncTaskWrapper = new AsyncTaskWrapper<AuthorEntity>(callBack) {
            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getFlowerDoctorWithInfoByProductId");
                params.put("productId", productId);
                params.put("terminal", "android");
                params.put("customerId", UserDao.getUserId());
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<AuthorEntity>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Reads from ORDER_GET plus BALANCE with userId and token in the query, using
     * BaseHttpUtil.getSyncNew. The raw reply is logged before parsing.
     */
    public static void getCart(final ApiCallBack<Msg<Double>> callBack) {
        AsyncTaskWrapper<Msg<Double>> asyncTaskWrapper = new AsyncTaskWrapper<Msg<Double>>(callBack) {

            @Override
            public String onGetData() throws MyException {

                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET+UrlConfig.BALANCE+"?userId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());

            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("余额查询：",response);

                // the caller reads the whole Msg (getData()), as the declared callback type says
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }


    /**
     * GETs ORDER_GET plus ORDER_LIST for the signed-in user. The reply is logged, then parsed as
     * Msg<List<MyOrder>> with createByMsgWithListNew.
     */
    public static void getOrder(final ApiCallBack<List<MyOrder>> callBack) {
        AsyncTaskWrapper<List<MyOrder>> asyncTaskWrapper = new AsyncTaskWrapper<List<MyOrder>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET+UrlConfig.ORDER_LIST+"?userId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("统计：",response);

                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<List<MyOrder>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * getCourseWait, getCourseWaitfh and getCourseWaitsh differ only in the path constant and the
     * status value in the query. This one uses WAITPAY_ORDER and 0; the other two use IS_PAY with
     * 8 and 9. All three send flowerCommercialId=0 and parse the same list type.
     */
    public static void getCourseWait(final ApiCallBack<List<MyOrder>> callBack) {
        AsyncTaskWrapper<List<MyOrder>> asyncTaskWrapper = new AsyncTaskWrapper<List<MyOrder>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET+UrlConfig.WAITPAY_ORDER+"?userId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken() + "&flowerCommercialId=0&status=0");

            }

            @Override
            public ApiResult onParseJson(String response) {

                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<List<MyOrder>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }


    public static void getCourseWaitfh(final ApiCallBack<List<MyOrder>> callBack) {
        // 待发货
        AsyncTaskWrapper<List<MyOrder>> asyncTaskWrapper = new AsyncTaskWrapper<List<MyOrder>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET+UrlConfig.IS_PAY+"?userId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken() + "&flowerCommercialId=0&status=8");

            }

            @Override
            public ApiResult onParseJson(String response) {

                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<List<MyOrder>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }


    /**
     * Builds the same URL as getCourseWaitfh except that status is 9.
     */
    public static void getCourseWaitsh(final ApiCallBack<List<MyOrder>> callBack) {
        AsyncTaskWrapper<List<MyOrder>> asyncTaskWrapper = new AsyncTaskWrapper<List<MyOrder>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET+UrlConfig.IS_PAY+"?userId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken() + "&flowerCommercialId=0&status=9");

            }

            @Override
            public ApiResult onParseJson(String response) {

                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<List<MyOrder>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Puts orderId in the path, sends cancelReason and cancelReasonDetail as empty values, and
     * adds userId and UserDao.getTerminal(). The request is a GET, while order deletion goes
     * through BaseHttpUtil.deleteBaseHttpURLConnection.
     */
    public static void getCancelOrder(final String orderId, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET + UrlConfig.CANCEL_ORDER + "/" + orderId + "?userId=" + UserDao.getUserId() + "&cancelReason=&cancelReasonDetail=&terminal=" + UserDao.getTerminal());

            }

            @Override
            public ApiResult onParseJson(String response) {

                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Issues an HTTP DELETE. With orderId 17, the URL is the DELETE_ORDER path followed by
     * /17?userId=…&terminal=…, with both values taken from UserDao.
     */
    public static void getDeletelOrder(final String orderId, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {

                return BaseHttpUtil.deleteBaseHttpURLConnection(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET + UrlConfig.DELETE_ORDER + "/" + orderId + "?userId=" + UserDao.getUserId() + "&terminal=" + UserDao.getTerminal());

            }

            @Override
            public ApiResult onParseJson(String response) {

                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * A GET on the RECEIVING path for the given order, with userId and terminal in the query. The
     * raw reply is logged before parsing.
     */
    public static void getOkOrder(final String orderId, final ApiCallBack<Msg> callBack) {

        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET + UrlConfig.RECEIVING + "/" + orderId + "?userId=" + UserDao.getUserId() + "&terminal=" + UserDao.getTerminal());

            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("准时！",response);
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Writes terminal=Android as a literal, whereas the neighbouring order calls take the label
     * from UserDao.getTerminal().
     */
    public static void getRemindOrder(final String orderId, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() throws MyException {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET + UrlConfig.REMINDERORDER + "/" + orderId + "?userId=" + UserDao.getUserId() + "&terminal=Android");

            }

            @Override
            public ApiResult onParseJson(String response) {

                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Posts action getChildCategory with the given categoryId to PRODUCT_SERVLET. The body is
     * logged, then parsed as a list of TowClassify.
     */
    public static void getCategoryListings(final String categoryId, final ApiCallBack<List<TowClassify>> callBack) {
        AsyncTaskWrapper<List<TowClassify>> asyncTaskWrapper = new AsyncTaskWrapper<List<TowClassify>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getChildCategory");
                params.put("categoryId", categoryId);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.PRODUCT_SERVLET, params);

            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("TAG", "Response" + response);
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<TowClassify>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Uses the same servlet as getCategoryListings, with action getInfoItemProduct and a type
     * value passed through. The reply parses as a list of TowClassifyOrder.
     */
    public static void getCategoryListingsOrder(final String categoryId, final String type, final ApiCallBack<List<TowClassifyOrder>> callBack) {
        AsyncTaskWrapper<List<TowClassifyOrder>> asyncTaskWrapper = new AsyncTaskWrapper<List<TowClassifyOrder>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getInfoItemProduct");
                params.put("categoryId", categoryId);
                params.put("type", type);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.PRODUCT_SERVLET, params);

            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<TowClassifyOrder>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * GETs CONFIG_GET plus "/productPageLED" with no session fields. getOrderLed produces the same
     * ShopImgDetail type by posting action getOrderPageLED to CONFIG_SERVLET.
     */
    public static void getCategoryListingsLed(final ApiCallBack<ShopImgDetail> callBack) {
        AsyncTaskWrapper<ShopImgDetail> asyncTaskWrapper = new AsyncTaskWrapper<ShopImgDetail>(callBack) {

            @Override
            public String onGetData() {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.CONFIG_GET+"/productPageLED");

            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<ShopImgDetail>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }


    /**
     * Builds exactly the same URL as getOrderDetils; only the parsed type differs,
     * GoodSureOrderbean here and MyOrderDetails there. A change to that endpoint affects both
     * methods.
     */
    public static void getTagainOrder(final String orderId, final ApiCallBack<GoodSureOrderbean> callBack) {
        AsyncTaskWrapper<GoodSureOrderbean> asyncTaskWrapper = new AsyncTaskWrapper<GoodSureOrderbean>(callBack) {

            @Override
            public String onGetData() {

                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET+UrlConfig.DETAIL+"/"+orderId+"?userId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());

            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<GoodSureOrderbean>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Logs the body before parsing it as a single MyOrderDetails.
     */
    public static void getOrderDetils(final String orderId, final ApiCallBack<MyOrderDetails> callBack) {
        AsyncTaskWrapper<MyOrderDetails> asyncTaskWrapper = new AsyncTaskWrapper<MyOrderDetails>(callBack) {

            @Override
            public String onGetData() {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_GET + UrlConfig.DETAIL + "/" + orderId + "?userId=" + UserDao.getUserId() + "&token=" + UserDao.getUserToken());
            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("取值航：",response);

                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<MyOrderDetails>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Posts to CONFIG_SERVLET with the literal terminal "android" and parses with
     * createByMsgWithListNew.
     */
    public static void getOrderLed(final ApiCallBack<ShopImgDetail> callBack) {
        AsyncTaskWrapper<ShopImgDetail> asyncTaskWrapper = new AsyncTaskWrapper<ShopImgDetail>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getOrderPageLED");
                params.put("terminal", "android");
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.CONFIG_SERVLET, params);

            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<ShopImgDetail>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }
    /**
     * 登录获取验证码
     * @param mobile 手机号
     */
    public static void getLoginChackCode(final String mobile, final String type, final String act, final ApiCallBack<Msg> callBack) {
        // The three code requests here build the same query of mobile, type, terminal from UserDao
        // and act. They differ only in the path constant after USERLOGIN_GET. Values are appended
        // without encoding, and each returns a plain status Msg.
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.USERLOGIN_GET + UrlConfig.GET_LOGINVERIFY_CODE + "?mobile=" + mobile + "&type=" + type + "&terminal=" + UserDao.getTerminal() + "&act=" + act);

            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }
    /**
     * Identical to getLoginChackCode except for the GET_REGEDIT_VERIFY_CODE path.
     */
    public static void getRegeditChackCode(final String mobile, final String type, final String act, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.USERLOGIN_GET + UrlConfig.GET_REGEDIT_VERIFY_CODE + "?mobile=" + mobile + "&type=" + type + "&terminal=" + UserDao.getTerminal() + "&act=" + act);

            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }
    /**
     * Identical to getLoginChackCode except for the GET_BIND_VERIFY_CODE path.
     */
    public static void getBindChackCode(final String mobile, final String type, final String act, final ApiCallBack<Msg> callBack) {
        AsyncTaskWrapper<Msg> asyncTaskWrapper = new AsyncTaskWrapper<Msg>(callBack) {

            @Override
            public String onGetData() {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.USERLOGIN_GET + UrlConfig.GET_BIND_VERIFY_CODE + "?mobile=" + mobile + "&type=" + type + "&terminal=" + UserDao.getTerminal() + "&act=" + act);

            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createBySimpleMsgStr(response);
            }
        };
        asyncTaskWrapper.execute();
    }


    /**
     * Every value travels in the URL. mobile is a path segment after USERCUSTOMER_LOGIN plus
     * REG_USER, and verifyCode, password, terminal and a fixed intive of "0" go in the query. The
     * map handed to postBaseHttpURLConnection is empty.
     */
    public static void getUserRegedit(final String mobile, final String verifyCode, final String password, final String terminal, final ApiCallBack<UserModel> callBack) {
        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {


            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                return BaseHttpUtil.postBaseHttpURLConnection(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMER_LOGIN + UrlConfig.REG_USER + "/" + mobile + "?verifyCode=" + verifyCode + "&password=" + password + "&terminal=" + terminal + "&intive=" + "0", params);
            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("TAG", "split" + response);
                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<UserModel>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }
    /**
     * The mobile argument is posted under the key userId, immediately under inge, and terminal as
     * the literal "android". The form goes to USERCUSTOMER_LOGIN plus "/", and the reply is logged
     * and parsed as Msg<UserModel> with createByMsgWithListNew.
     */
    public static void getUserLogin(final String mobile, final String verifyCode, final String password,final String immediately, final ApiCallBack<UserModel> callBack) {

        AsyncTaskWrapper<UserModel> asyncTaskWrapper = new AsyncTaskWrapper<UserModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("userId", mobile);
                params.put("verifyCode", verifyCode);
                params.put("password", password);
                params.put("terminal", "android");
                params.put("inge", immediately);
                return BaseHttpUtil.postBaseHttpURLConnection(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMER_LOGIN + "/", params);

            }

            @Override
            public ApiResult onParseJson(String response) {
                Logger.i("TAG", "split" + response);

                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<UserModel>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    //获取我的关注和收藏
    public static void getMyfavorite(final String categoryId, final ApiCallBack<List<MyFavotiteBean>> callBack) {
        // categoryId is a path segment after FAVORITES plus LIST, and userId from UserDao is the
        // only query value.
        AsyncTaskWrapper<List<MyFavotiteBean>> asyncTaskWrapper = new AsyncTaskWrapper<List<MyFavotiteBean>>(callBack) {
            @Override
            public String onGetData() {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMER_GET
                        + UrlConfig.FAVORITES + UrlConfig.LIST + "/" + categoryId + "?userId=" + UserDao.getUserId());
            }

            @Override
            public ApiResult onParseJson(String response) {
                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<List<MyFavotiteBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * GETs ORDER_ANNOUNCEMENT plus LIST with userId, token and UserDao.getTerminal() in the query.
     * The reply parses as a single OrderAnnouncementBean.
     */
    public static void getOrderAnnouncement(final String terminal, final ApiCallBack<OrderAnnouncementBean> callBack) {
        AsyncTaskWrapper<OrderAnnouncementBean> asyncTaskWrapper = new AsyncTaskWrapper<OrderAnnouncementBean>(callBack) {

            @Override
            public String onGetData() {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ORDER_ANNOUNCEMENT
                        + UrlConfig.LIST +"?userId="+ UserDao.getUserId()+"&token="+UserDao.getUserToken()+"&terminal="+UserDao.getTerminal());
            }

            @Override
            public ApiResult onParseJson(String response) {

                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<OrderAnnouncementBean>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Page size is fixed at 20, so currentPage 3 produces the query ?currentPage=3&pageSize=20. No
     * session fields are sent.
     */
    public static void getMyActivity(final int currentPage, final ApiCallBack<List<MyActivityBean>> callBack) {
        AsyncTaskWrapper<List<MyActivityBean>> asyncTaskWrapper = new AsyncTaskWrapper<List<MyActivityBean>>(callBack) {

            @Override
            public String onGetData() {
                return BaseHttpUtil.getSyncNew(UrlConfig.TaiHuBaseUri + UrlConfig.ACTIVITY
                        + UrlConfig.PAGE +"?currentPage="+currentPage+"&pageSize=20");
            }

            @Override
            public ApiResult onParseJson(String response) {

                return ApiResult.createByMsgWithListNew(response, new TypeToken<Msg<List<MyActivityBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    // ====== 以原始返回串回调 (afinal AjaxCallBack) 的请求, 页面自己用 BaseJson 解析 ======

    /**
     * 订阅 (原始返回串)
     */
    public static void getDingYue(final String userId, final String isInstitution, AjaxCallBack<String> callBack) {
        // Builds the same form as the ApiCallBack getDingYue. Here the RawRequest only supplies
        // the body for DetailPageTask.execRaw, and no onParseJson step exists. A call passing a
        // literal null as the callback would not compile, because both overloads would match.
        DetailPageTask.execRaw(new DetailPageTask.RawRequest() {
            @Override
            public String get() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getFocus");
                params.put("userId", userId);
                params.put("isInstitution", isInstitution);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }
        }, callBack);
    }

    /**
     * 是否已订阅 (原始返回串)
     */
    public static void isDingYue(final String customerId, final String followId, AjaxCallBack<String> callBack) {
        // Same form as the ApiCallBack isDingYue, with followId sent under doctorId. The body goes
        // to the AjaxCallBack through DetailPageTask.execRaw.
        DetailPageTask.execRaw(new DetailPageTask.RawRequest() {
            @Override
            public String get() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getFocusOrNot");
                params.put("customerId", customerId);
                params.put("doctorId", followId);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }
        }, callBack);
    }

    /**
     * 取消订阅 (原始返回串)
     */
    public static void cancleDingYue(final String customerId, final String followId, AjaxCallBack<String> callBack) {
        // Same form as the ApiCallBack cancleDingYue, with action delFocus and followId under
        // doctorId, passed through DetailPageTask.execRaw.
        DetailPageTask.execRaw(new DetailPageTask.RawRequest() {
            @Override
            public String get() throws MyException {
                Map<String, String> params = new HashMap<>();
                params.put("action", "delFocus");
                params.put("customerId", customerId);
                params.put("doctorId", followId);
                return OkHttpUtil.postSync(UrlConfig.TaiHuBaseUri + UrlConfig.USERCUSTOMERSERVLET, params);
            }
        }, callBack);
    }
}
