/*
 * Persists the signed-in user's session data, profile and per-device app state as key/value pairs
 * through SharePreUtil, using only static getter/setter pairs and no instance state. Most pairs
 * read and write one constant key, and many of those hold int or boolean markers for whether a
 * guide screen has been shown. Login state rests on the stored user id: the login checks test it,
 * while clearUserInfo and cleaAllLogininfo blank it. The profile is kept as a UserModel JSON
 * string through GsonUtil, and book playback keys embed the current user id, so they must be read
 * back while the same id is stored.
 */
package com.calverio.life.model;

import com.calverio.life.bean.BookPlayerHistory;
import com.calverio.life.bean.VideoPlayLocalStateBean;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.TDevice;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 用户缓存对象操作
 */
public class UserDao {

    /**
     * PREFIX is joined to fixed suffixes for the first block of keys, while BOOK, VIDEO and PLANTS
     * start keys built at call time from an id; for example, VIDEO with id "15" gives "video_15".
     */
    public static final String PREFIX = "user_";
    public static final String BOOK = "book_";
    public static final String VIDEO = "video_";
    public static final String PLANTS = "plants_";

    private static final String KEY_PROVINCE = PREFIX + "province";//省
    private static final String KEY_CITY = PREFIX + "city";//市
    private static final String KEY_INDEX = PREFIX + "index";//地址code
    private static final String KEY_INDEX_FP = PREFIX + "indexFP";//地址code
    private static final String KEY_ID = PREFIX + "id";
    private static final String KEY_USER = PREFIX + "username";
    private static final String KEY_PWD = PREFIX + "pwd";
    private static final String KEY_VIP = PREFIX + "uservip";//用户vip
    private static final String KEY_AGREED_USE = PREFIX + "AgreedUse";//用户同意协议
    /**
     * This is a suffix, not a full key: setBookPlayerHistory places it after BOOK and the current
     * user id, so user id "42" gives "book_42_BookPlayerHistory".
     */
    private static final String KEY_BOOK_PLAYER_HISTORY = "_BookPlayerHistory";//听书最新收听

    /**
     * The keys from here on are written out in full instead of being built from PREFIX; most still
     * begin with "user_", but UserQdTime and versionIds do not.
     */
    private static final String UserHead = "user_UserHead";
    private static final String UserNickName = "user_NickName";
    private static final String HISTORYID = "user_HISTORYID";
    private static final String userNo = "user_userNo";

    private static final String firstintoComm = "user_firstintoCircleType";
    private static final String twointoZuijin = "user_twotintoZuijin";
    private static final String firstintoZuijin = "user_firstintoZuijin";
    private static final String UserQdTime = "qdtime";

    private static final String ArticleFirstGuide = "user_articlefirstguide";

    private static final String BookVipUser = "user_bookvip";
    private static final String firstinto = "user_firstinto";
    private static final String PlantsVersion = "user_PlantsVersion";
    private static final String WallpaperVersion = "user_WallpaperVersion";
    private static final String FirstFuLi = "user_FirstFuLi";//首次跳转福利
    private static final String ScanQrCode = "user_scanQrCode";//花友圈二维码扫描是否开启（true：开启，false：关闭）
    private static final String ShopCity = "user_ShopCity";//花店查看省市

    private static final String versionIds = "version";

    //首次启动
    private static final String FIRSTSTARY = "user_firststary";

    // 注册第一次进去
    private static final String Reg = "user_firstreg";
    // 详情第一次进去
    private static final String FirstMianFirst = "user_firstdetailinto";

    private static final String RadioButton2FirstGuide = "user_RadioButton2FirstGuide";

    // 发布第一次进去
    private static final String FirstIntoPublish = "user_firstintoPublish";
    // 分享类别（0：小贴士，1：我的花圃，2：R&W）
    private static final String FirstIntoShareType = "user_firstintoShareType";

    // 设置第一次进去
    private static final String SET_BUREAU_RANK = "user_setbureaurankguide";
    private static final String SET_MY_BUREAU = "user_setmybureauguide";
    private static final String SET_MAJOR = "user_setmajorfirstguide";//专业
    private static final String SET_INVITE = "user_setinvitefirstguide";//邀请好友
    private static final String SET_SUCCESS = "user_setsuccessfirstguide";//发布成功页
    private static final String PURCHASE_MEMBER = "user_purchasememberfirstguide";
    private static final String PUBLISH = "user_publishfirstguide";

    // 主界面
    private static final String MAIN = "user_mainfirstguide";
    //搜索
    private static final String SEARCH_CLUB = "user_searchclubfirstguide";//搜索俱乐部
    private static final String SEARCH_INVITE = "user_searchinvitefirstguide";

    //找学友--搜索--和我有关
    private static final String SEARCH_MY = "user_searchMyFirstGuide";
    //定制学习计划
    private static final String CUSTOMSTUDYPLAN = "user_customstudyplanfirstguide";

    // 首页第一次进去
    private static final String HomeFirstGuide = "user_homefirstguide";
    // 发现    第一次进去
    private static final String FindFirstGuide = "user_findfirstguide";
    // 个人    第一次进去
    private static final String PERSONAL = "user_personalfirstguide";
    // 新手上路    第一次进去
    private static final String WP = "user_wpfirstguide";
    // 找花    第一次进去
    private static final String PlantListFirstGuide = "user_plantlistfirstguide";
    //分享作品    第一次进去
    private static final String WorkShareFirstGuide = "user_workShareFirstGuide";
    //第一次跳转R&W
    private static final String firstdyinto = "user_firstdyinto";

    private static final String Accounte_Bind = "user_accountBindStatus";
    private static final String ActivityFriend = "user_ActivityFriend";

    private static final String NextPagerFirstGuide = "user_NextPagerFirstGuide";//是否第一次进去下一页（0：第一次，不为0：不是第一次）
    private static final String XueYuanPagerFirstGuide = "user_XueYuanPagerFirstGuide";//是否第一次进入学园页面

    private static final String SourceMainImageFirstGuide = "user_SourceMainImageFirstGuide";//是否第一次进去第一个主图
    private static final String SourceUploadBtnFirstGuide = "user_SourceUploadBtnFirstGuide";//是否第一次进去第一个发布按钮
    private static final String SourceUploadFirstGuide = "user_SourceUploadFirstGuide";//是否第一次进去到活动详情页面
    private static final String SourceDownLoadFirstDialog = "user_SourceDownLoadFirstDialog";

    private static final String RequireCreditVerified = "user_requireCreditVerified";//第三方登录是否要求绑定手机通行证

    /**
     * 第一次进入百科界面
     */
    public static void setFirstDYInto(int get) {
        // The guide and first-visit methods from here on pair a setter and a getter over one int
        // key; the caller decides what each stored number means, and nothing here checks its
        // range.
        SharePreUtil.put(firstdyinto, get);
    }

    public static int getFirstDYInto() {
        return SharePreUtil.getInt(firstdyinto);
    }

    /**
     * 第一次进入R&W界面
     */
    public static void setFirstIntoComm(int get) {
        SharePreUtil.put(firstintoComm, get);
    }

    public static int getFirstIntoComm() {
        return SharePreUtil.getInt(firstintoComm);
    }

    /**
     * 第二次进入百科界面
     */
    public static void setTwoZuijin(String get) {

        // This marker is stored as a String, unlike most first-visit markers, so any value the
        // caller passes, empty included, is kept exactly as written.
        SharePreUtil.put(twointoZuijin, get);

    }

    public static String getTwoZuijin() {
        return SharePreUtil.getString(twointoZuijin);
    }

    /**
     * 首次进入百科界面
     */
    public static void setFirstZuijin(String get) {
        SharePreUtil.put(firstintoZuijin, get);

    }

    public static String getFirstZuijin() {
        return SharePreUtil.getString(firstintoZuijin);
    }

    public static int getFirstInto() {
        return SharePreUtil.getInt(firstinto);
    }

    public static void setFirstInto(int get) {
        SharePreUtil.put(firstinto, get);

    }

    /**
     * 是否第一次进去详情
     */
    public static int getFirstDetailGuide() {
        return SharePreUtil.getInt(FirstMianFirst);
    }

    /**
     * 是否第一次进去详情
     */
    public static void setFirstDetailGuide(int get) {
        SharePreUtil.put(FirstMianFirst, get);

    }

    public static int getFirstFuLi() {
        return SharePreUtil.getInt(FirstFuLi);
    }

    /**
     * 第一次跳转福利
     */
    public static void setFirstFuLi(int get) {
        SharePreUtil.put(FirstFuLi, get);
    }

    public static int getFirstReg() {
        return SharePreUtil.getInt(Reg);
    }

    /**
     * 第一个跳转的注册
     */
    public static void setFirstReg(int get) {
        SharePreUtil.put(Reg, get);

    }

    /**
     * 是否第一次进去发布
     */
    public static void setFirstIntoPublish(int get) {
        SharePreUtil.put(FirstIntoPublish, get);

    }

    public static int getFirstIntoPublish() {
        return SharePreUtil.getInt(FirstIntoPublish);
    }

    /**
     * 分享类别（0：小贴士，1：我的花圃，2：R&W）
     */
    public static void setFirstIntoShareType(int get) {
        SharePreUtil.put(FirstIntoShareType, get);

    }

    public static int getFirstIntoShareType() {
        return SharePreUtil.getInt(FirstIntoShareType);
    }

    /**
     * 第一次进入主页面
     */
    public static void setFirstStart(int get) {
        SharePreUtil.put(FIRSTSTARY, get);

    }

    /**
     * 第一次进入主页面
     */
    public static int getFirstStart() {
        return SharePreUtil.getInt(FIRSTSTARY);
    }

    /**
     * 地址index 本地
     */
    public static String getAddr() {
        // KEY_INDEX holds the current address code and KEY_INDEX_FP the previous one; no method
        // copies one into the other.
        return SharePreUtil.getString(KEY_INDEX);
    }

    /**
     * 上一次地址的index
     */
    public static String getFPAddr() {
        return SharePreUtil.getString(KEY_INDEX_FP);
    }

    /**
     * 地址index 本地
     */
    public static void setAddr(String index) {
        // The old value is overwritten in place, so a caller that needs it as the previous address
        // must pass it to setFPAddr before calling this.
        SharePreUtil.put(KEY_INDEX, index);
    }

    /**
     * 上一次地址的index
     */
    public static void setFPAddr(String index) {
        SharePreUtil.put(KEY_INDEX_FP, index);
    }

    /**
     * 用户名 本地
     */
    public static String getUserName() {
        // This is the standalone user-name key; it is separate from the userName inside the stored
        // profile JSON, and setUserName does not update that profile.
        return SharePreUtil.getString(KEY_USER);
    }

    /**
     * 省 本地
     */
    public static String getLocProvince() {
        return SharePreUtil.getString(KEY_PROVINCE);
    }

    /**
     * 市 本地
     */
    public static String getLocCity() {
        return SharePreUtil.getString(KEY_CITY);
    }

    /**
     * 用户 本地
     */
    public static void setUserName(String userName) {
        SharePreUtil.put(KEY_USER, userName);
    }

    /**
     * 设置 省 本地
     */
    public static void setLocProvince(String value) {
        SharePreUtil.put(KEY_PROVINCE, value);
    }

    /**
     * 设置 市 本地
     */
    public static void setLocCity(String value) {
        SharePreUtil.put(KEY_CITY, value);
    }

    /**
     * 用户id 本地
     */
    public static String getUserId() {
        // The stored id is the only input to isUserLogin, checkUserIsLogin and isLogin, and it is
        // also embedded in every book playback key.
        return SharePreUtil.getString(KEY_ID);
    }

    /**
     * 用户id 本地
     */
    public static void setUserId(String userId) {
        SharePreUtil.put(KEY_ID, userId);
    }

    /**
     * 密码 本地
     */
    public static String getUserPwd() {
        return SharePreUtil.getString(KEY_PWD);
    }

    /**
     * 密码 本地
     */
    public static void setUserPwd(String userPwd) {
        SharePreUtil.put(KEY_PWD, userPwd);
    }

    //======================= 清除缓存 =====================

    /**
     * id 设置为 ""
     */
    public static void clearUserInfo() {
        // This writes an empty string instead of removing the key, and it touches only the id; the
        // token, profile JSON and user number stay in place, unlike with cleaAllLogininfo.
        SharePreUtil.put(KEY_ID, "");
    }

    // ======================= 第一次进入程序 =====================

    /**
     * 是否第一次进去文章
     */
    public static void setArticleFirstGuide(int userId) {
        SharePreUtil.put(ArticleFirstGuide, userId);

    }

    /**
     * 是否第一次进去文章
     */
    public static int getArticleFirstGuide() {
        return SharePreUtil.getInt(ArticleFirstGuide);
    }

    public static void setScanQrCode(boolean isPC) {
        SharePreUtil.put(ScanQrCode, isPC);

    }

    public static boolean getScanQrCode() {
        return SharePreUtil.getBoolean(ScanQrCode);
    }

    public static void setRequireCreditVerified(boolean isPC) {
        SharePreUtil.put(RequireCreditVerified, isPC);

    }

    public static boolean getRequireCreditVerified() {
        return SharePreUtil.getBoolean(RequireCreditVerified);
    }

    /**
     * 设置花卉数据的版本号
     */
    public static void setPlantsVersion(String userHeadNick) {
        SharePreUtil.put(PlantsVersion, userHeadNick);
    }

    /**
     * Compares the cached version with the one passed in. If nothing is cached, the result is
     * true. If "3" is cached, passing "3" gives false and passing "4" gives true. The caller must
     * record the handled version with setPlantsVersion, or every later call keeps returning true.
     */
    public static boolean isHasNewPlants(String version) {
        String plantsVersion = SharePreUtil.getString(PlantsVersion);
        // The comparison is an exact string match on the cached value, so "3" and "3.0" count as
        // different, and a null argument also counts as new.
        if (StringUtils.isNotBlank(plantsVersion)) {
            // 等于 true则证明没有更新
            return !plantsVersion.equals(version);
        }
        return true;
    }

    public static void setSearchMyFirstGuide(int userId) {
        SharePreUtil.put(SEARCH_MY, userId);

    }

    public static int getSearchMyFirstGuide() {
        return SharePreUtil.getInt(SEARCH_MY);
    }

    public static void setCustomStudyPlanFirstGuide(int userId) {
        SharePreUtil.put(CUSTOMSTUDYPLAN, userId);

    }

    public static int getCustomStudyPlanFirstGuide() {
        return SharePreUtil.getInt(CUSTOMSTUDYPLAN);
    }

    public static void setHomeFirstGuide(int userId) {
        SharePreUtil.put(HomeFirstGuide, userId);

    }

    public static int getHomeFirstGuide() {
        return SharePreUtil.getInt(HomeFirstGuide);
    }

    public static void setFindFirstGuide(int value) {
        SharePreUtil.put(FindFirstGuide, value);
    }

    public static int getFindFirstGuide() {
        return SharePreUtil.getInt(FindFirstGuide);
    }

    public static void setPersonalFirstGuide(int value) {
        SharePreUtil.put(PERSONAL, value);
    }

    public static int getPersonalFirstGuide() {
        return SharePreUtil.getInt(PERSONAL);
    }

    public static void setWpFirstGuide(int value) {
        SharePreUtil.put(WP, value);
    }

    public static int getWpFirstGuide() {
        return SharePreUtil.getInt(WP);
    }

    public static void setPlantListFirstGuide(int value) {
        SharePreUtil.put(PlantListFirstGuide, value);
    }

    public static int getPlantListFirstGuide() {
        return SharePreUtil.getInt(PlantListFirstGuide);
    }

    /**
     * 设置壁纸的版本号
     */
    public static void setWallpaperVersion(String value) {
        SharePreUtil.put(WallpaperVersion, value);
    }

    /**
     * http请求的版本号是否最新
     */
    public static boolean isHasNewWallpaper(String version) {
        // Applies the same rule as isHasNewPlants, but under its own key; the caller records the
        // handled version with setWallpaperVersion.
        String wallVersion = SharePreUtil.getString(WallpaperVersion);
        if (StringUtils.isNotBlank(wallVersion)) {
            // 等于 true则证明没有更新
            return !wallVersion.equals(version);
        }
        return true;
    }

    public static void setSearchClubFirstGuide(int userId) {
        SharePreUtil.put(SEARCH_CLUB, userId);

    }

    public static int getSearchClubFirstGuide() {
        return SharePreUtil.getInt(SEARCH_CLUB);
    }

    public static void setSearchInviteFirstGuide(int userId) {
        SharePreUtil.put(SEARCH_INVITE, userId);

    }

    public static int getSearchInviteFirstGuide() {
        return SharePreUtil.getInt(SEARCH_INVITE);
    }

    public static void setSuccessFirstGuide(int userId) {
        SharePreUtil.put(SET_SUCCESS, userId);

    }

    public static int getSuccessFirstGuide() {
        return SharePreUtil.getInt(SET_SUCCESS);
    }

    /**
     * 保存签到日期
     */
    public static void setQdTime() {
        // The calendar is read in GMT, so near midnight the date used follows UTC, not the
        // device's local day.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // 年、月、日的数值相加
        String qdTime = "" + (calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so 5 March stores the year plus 2 plus 5. getQdTime
        // returns that string without recomputing it, so any value compared against it has to be
        // derived the same way.
        SharePreUtil.put(UserQdTime, qdTime);
        System.out.println("签到日期：" + qdTime);
    }

    /**
     * 签到日期
     */
    public static String getQdTime() {
        return SharePreUtil.getString(UserQdTime);
    }

    /**
     * 上一次登录的  id  判断是否清理缓存
     */
    public static void setHistoryUserId(String userId) {
        // The previous-login id is kept apart from the current id, so neither clearUserInfo nor
        // cleaAllLogininfo erases it.
        SharePreUtil.put(HISTORYID, userId);
    }

    /**
     * 上一次登录的  id  判断是否清理缓存
     */
    public static String getHistoryUserId() {
        return SharePreUtil.getString(HISTORYID);
    }

    public static void setMyBureauGuide(int userId) {
        SharePreUtil.put(SET_MY_BUREAU, userId);

    }

    public static int getMyBureauGuide() {
        return SharePreUtil.getInt(SET_MY_BUREAU);
    }

    public static int getBureauRankGuide() {
        return SharePreUtil.getInt(SET_BUREAU_RANK);
    }

    public static void setBureauRankGuide(int value) {
        SharePreUtil.put(SET_BUREAU_RANK, value);
    }

    public static int getMajorFirstGuide() {
        return SharePreUtil.getInt(SET_MAJOR);
    }

    public static void setMajorFirstGuide(int value) {
        SharePreUtil.put(SET_MAJOR, value);
    }

    /**
     * This getter and setInviteFirstGuide share the SET_INVITE key even though their names differ.
     */
    public static int getInviteMemberFirstGuide() {
        return SharePreUtil.getInt(SET_INVITE);
    }

    public static void setInviteFirstGuide(int value) {
        SharePreUtil.put(SET_INVITE, value);
    }

    public static int getPurchaseMemberFirstGuide() {
        return SharePreUtil.getInt(PURCHASE_MEMBER);
    }

    public static void setPurchaseMemberFirstGuide(int value) {
        SharePreUtil.put(PURCHASE_MEMBER, value);
    }

    public static int getMainFirstGuide() {
        return SharePreUtil.getInt(MAIN);
    }

    public static void setMainFirstGuide(int value) {
        SharePreUtil.put(MAIN, value);
    }

    public static void setNextPagerFirstGuide(int userId) {
        SharePreUtil.put(NextPagerFirstGuide, userId);

    }

    public static int getNextPagerFirstGuide() {
        return SharePreUtil.getInt(NextPagerFirstGuide);
    }

    /**
     * 是否第一次进去学园界面来自于主界面
     */
    public static void setRadioButton2FirstGuide(int userId) {
        SharePreUtil.put(RadioButton2FirstGuide, userId);

    }

    /**
     * 是否第一次进去学园界面来自于主界面
     */
    public static int getRadioButton2FirstGuide() {
        return SharePreUtil.getInt(RadioButton2FirstGuide);
    }

    public static void setXueYuanPagerFirstGuide(int userId) {
        SharePreUtil.put(XueYuanPagerFirstGuide, userId);

    }

    /**
     * 是否第一次进去学园界面
     */
    public static int getXueYuanPagerFirstGuide() {
        return SharePreUtil.getInt(XueYuanPagerFirstGuide);
    }

    /**
     * 是否第一次进去分享
     */
    public static void setWorkShareFirstGuide(int userId) {
        SharePreUtil.put(WorkShareFirstGuide, userId);

    }

    /**
     * 是否第一次进去分享
     */
    public static int getWorkShareFirstGuide() {
        return SharePreUtil.getInt(WorkShareFirstGuide);
    }

    public static void setPublishFirstGuide(int userId) {
        SharePreUtil.put(PUBLISH, userId);

    }

    public static int getPublishFirstGuide() {
        return SharePreUtil.getInt(PUBLISH);
    }

    /**
     * id 是否登陆
     */
    public static boolean isUserLogin() {
        // Login is judged only from the stored id, not from the token or the profile; once
        // clearUserInfo blanks the id, this reports no login.
        String uId = getUserId();
        return StringUtils.isNotBlank(uId);
    }

    public static void setActivityFriend(int get) {
        SharePreUtil.put(ActivityFriend, get);

    }

    public static int getActivityFriend() {
        return SharePreUtil.getInt(ActivityFriend);
    }

    /**
     * 户号
     */
    public static String getUserNo() {
        String userName = SharePreUtil.getString(userNo);
        // A blank or missing value comes back as an empty string, so callers always receive a
        // non-null user number.
        return StringUtils.isNotBlank(userName) ? userName : "";
    }

    /**
     * 登录户号 户号
     */
    public static void setUserNo(final String userNoValue) {
        SharePreUtil.put(userNo, userNoValue);
    }

    /***************************************
     * User Token 统一管理
     *********************************************/

    private static final String UserToken = "user_token";
    private static final String RegistrationID = "user_registrationId";

    /**
     * 用户 token
     */
    public static String getUserToken() {
        String userToken = SharePreUtil.getString(UserToken);
        // The token is normalised the same way: a blank stored value is returned as an empty
        // string.
        return StringUtils.isNotBlank(userToken) ? userToken : "";
    }

    /**
     * 用户 registrationid
     */
    public static String getRegistrationID() {
        // Unlike getUserToken, this returns whatever SharePreUtil gives, without turning blank
        // values into an empty string.
        return SharePreUtil.getString(RegistrationID);
    }

    /**
     * 用户 registrationid
     */
    public static void setRegistrationID(String userToken) {
        SharePreUtil.put(RegistrationID, userToken);
    }

    // ==================== 登录设置和清理

    /**
     * 登录 设置用户token
     */
    public static void setUserToken(final String userToken) {
        SharePreUtil.put(UserToken, userToken);
    }

    public static boolean getAccountBindStatus() {
        return SharePreUtil.getBoolean(Accounte_Bind);
    }

    public static void setAccountBindStatus(boolean value) {
        SharePreUtil.put(Accounte_Bind, value);
    }

    /**
     * 用户是否已经绑定了手机号
     */
    public static boolean checkUserHasPhone() {
        // Reads the mobile from the stored profile JSON, not from a separate key. With no profile
        // the result is false. A mobile equal to the stored user id also gives false: a profile
        // mobile "u1" with stored id "u1" counts as having no phone.
        UserModel user = getLoginUserInfo();
        if (user != null) {
            // 获取手机号
            String phone = user.getMobile();
            boolean isNotBlank = StringUtils.isNotBlank(phone);
            return isNotBlank && !phone.equals(UserDao.getUserId());
        }
        return false;
    }

    /**
     * 用户是否已登录
     */
    public static boolean checkUserIsLogin() {
        // This applies the same test as isUserLogin; despite its name, the variable holds the user
        // id, not the token.
        String token = getUserId();
        return StringUtils.isNotBlank(token);
    }

    /**
     * Blanks the id, token, profile JSON and user number, and writes -1 under the bare "integral"
     * key. The name, password, nickname, head, VIP flags, history id and per-user book keys are
     * left as they are.
     */
    public static void cleaAllLogininfo() {
        SharePreUtil.put(KEY_ID, "");
        SharePreUtil.put(UserToken, "");
        SharePreUtil.put(KEY_USER_INFO, "");
        SharePreUtil.put(userNo, "");
        SharePreUtil.put("integral", -1);
    }

    public static void saveUserNickName(String content) {
        SharePreUtil.put(UserNickName, content);
    }

    public static String getUserNickName() {
        return SharePreUtil.getString(UserNickName);
    }

    /**
     * 显示第一个主图界面
     */
    public static void setSourceMainImageFirstGuide(int userId) {
        SharePreUtil.put(SourceMainImageFirstGuide, userId);

    }

    /**
     * 显示第一个主图界面
     */
    public static int getSourceMainImageFirstGuide() {
        return SharePreUtil.getInt(SourceMainImageFirstGuide);
    }

    /**
     * 显示第一个发布界面
     */
    public static void setSourceUploadBtnFirstGuide(int userId) {
        SharePreUtil.put(SourceUploadBtnFirstGuide, userId);

    }

    /**
     * 显示第一个发布界面
     */
    public static int getSourceUploadBtnFirstGuide() {
        return SharePreUtil.getInt(SourceUploadBtnFirstGuide);
    }

    /**
     * 显示活动详情页面
     */
    public static void setSourceUploadFirstGuide(int userId) {
        SharePreUtil.put(SourceUploadFirstGuide, userId);

    }

    /**
     * 显示活动详情页面
     */
    public static int getSourceUploadFirstGuide() {
        return SharePreUtil.getInt(SourceUploadFirstGuide);
    }

    /**
     * 显示下载界面
     */
    public static void setSourceDownLoadFirstDialog(int userId) {
        SharePreUtil.put(SourceDownLoadFirstDialog, userId);

    }

    /**
     * 显示下载界面
     */
    public static int getSourceDownLoadFirstDialog() {
        return SharePreUtil.getInt(SourceDownLoadFirstDialog);
    }

    public static String getNackName(UserModel user) {
        if (user != null) {
            // Reads only the object passed in, not stored data: a null user gives "", and a blank
            // user name gives the anonymous label.
            return StringUtils.isNotBlank(user.getUserName()) ? user.getUserName() : "匿名用户";
        }
        return "";
    }

    /**
     * 用户绑定的手机号
     */
    public static String getPhone() {
        // Parses the stored profile on every call; a missing profile or a blank mobile yields ""
        // rather than null.
        UserModel user = getLoginUserInfo();
        if (user != null) {
            // 获取手机号
            String phone = user.getMobile();
            boolean isNotBlank = StringUtils.isNotBlank(phone);
            if (isNotBlank) {
                return phone;
            }
        }
        return "";
    }

    /**
     * 登录用户的登录信息
     */
    public static void setLoginUserInfo(UserModel userInfo) {
        // Stores the whole profile as one JSON string. getLoginUserInfo, getPhone and
        // checkUserHasPhone all read it back, so an edited UserModel reaches them only after it is
        // passed here again.
        SharePreUtil.put(KEY_USER_INFO, GsonUtil.toJson(userInfo));
    }

    /**
     * 登录用户的登录信息
     */
    public static UserModel getLoginUserInfo() {
        String userJson = SharePreUtil.getString(KEY_USER_INFO);
        // A blank string, which cleaAllLogininfo leaves behind, is treated as no profile and gives
        // null without calling the parser.
        if (StringUtils.isNotBlank(userJson)) {
            return GsonUtil.fromJson(userJson, UserModel.class);
        }
        return null;
    }

    /**
     * This is the key for the profile JSON; cleaAllLogininfo also blanks it, so a cleared session
     * reads back as a null profile.
     */
    private static final String KEY_USER_INFO = "user_info";

    /**
     * 用户是否同意协议
     */
    public static void setAgreedUse(boolean isAgreedUse) {
        SharePreUtil.put(KEY_AGREED_USE, isAgreedUse);

    }

    /**
     * 用户是否同意协议
     */
    public static boolean getAgreedUse() {
        return SharePreUtil.getBoolean(KEY_AGREED_USE);
    }

    /**
     * 用户是否书籍Vip
     */
    public static void setBookVip(boolean isBookVip) {
        SharePreUtil.put(BookVipUser, isBookVip);

    }

    /**
     * 用户是否书籍Vip
     */
    public static boolean getBookVip() {
        return SharePreUtil.getBoolean(BookVipUser);
    }

    /**
     * 保存听书界面阅读位置
     */
    public static void setBookPlayerHistory(BookPlayerHistory history) {
        String result = "";
        if (history != null) {
            // The last duration is also saved under the per-book key, so
            // getBookPlayPosition(bookId) sees the same value without parsing the history JSON.
            setBookPlayPosition(history.getBookId(), history.getLastDuration());
            result = GsonUtil.toJson(history);
        }
        // A null history stores "", which getBookPlayerHistory reads back as null. Because the key
        // includes the current user id, history saved under one id is not found once the stored id
        // changes.
        SharePreUtil.put(BOOK + StringUtils.getString(getUserId()) + KEY_BOOK_PLAYER_HISTORY, result);
    }

    /**
     * 获取听书界面阅读位置
     */
    public static BookPlayerHistory getBookPlayerHistory() {
        String result = SharePreUtil.getString(BOOK + StringUtils.getString(getUserId()) + KEY_BOOK_PLAYER_HISTORY);
        if (StringUtils.isNotBlank(result)) {
            return GsonUtil.fromJson(result, new TypeToken<BookPlayerHistory>() {
            });
        }
        return null;
    }

    /**
     * 设置阅读位置
     */
    public static void setBookPlayPosition(String bookId, int position) {
        // The key joins BOOK, the user id and the book id with no separator: user "42" and book
        // "7" give "book_427".
        SharePreUtil.put(BOOK + StringUtils.getString(getUserId()) + bookId, position);
    }

    /**
     * 获取阅读位置
     */
    public static int getBookPlayPosition(String bookId) {
        return SharePreUtil.getInt(BOOK + StringUtils.getString(getUserId()) + bookId);
    }

    /**
     * 保存视频播放状态
     */
    public static void saveVideoPlay(String videoId, VideoPlayLocalStateBean bean) {
        String result = "";
        if (bean != null) {
            result = GsonUtil.toJson(bean);
        }
        // Video state keys carry no user id, so every account on the device shares them; a null
        // bean stores "", and getVideoPlay then returns null.
        SharePreUtil.put(VIDEO + videoId, result);
    }

    /**
     * 获取视频播放状态
     */
    public static VideoPlayLocalStateBean getVideoPlay(String videoId) {
        String result = SharePreUtil.getString(VIDEO + videoId);
        if (StringUtils.isNotBlank(result)) {
            return GsonUtil.fromJson(result, VideoPlayLocalStateBean.class);
        }
        return null;
    }

    /**
     * 花卉更新的状态
     */
    public static void setPlantsLastClick(String videoId, String lastClick) {
        // The parameter only forms the PLANTS key, so id "9" gives "plants_9"; the value is stored
        // as a plain string with no parsing.
        SharePreUtil.put(PLANTS + videoId, lastClick);
    }

    /**
     * 获取花卉更新的状态
     */
    public static String getPlantsLastClick(String videoId) {
        return SharePreUtil.getString(PLANTS + videoId);
    }

    public static void saveUserHead(String customerHead) {

        // An empty head value is replaced with the character 我 before storing, so the stored head
        // is never left empty by this method.
        SharePreUtil.put(UserHead, StringUtils.isEmpty(customerHead) ? "我" : customerHead);
    }

    public static String getUserHead() {
        return SharePreUtil.getString(UserHead);
    }

    public static String getDiviceId() {
        // The id is produced once through TDevice and cached under "diviceId"; later calls return
        // the cached value even if TDevice would now give another. If TDevice returns a blank id,
        // that blank is stored, and the next call asks TDevice again.
        String diviceId = SharePreUtil.getString("diviceId");
        if (StringUtils.isNotBlank(diviceId)) {
            return diviceId;
        }
        diviceId = TDevice.getDeviceId();
        SharePreUtil.put("diviceId", diviceId);
        return diviceId;
    }

    public static int getVersionCode() {
        // The version code is stored under the bare key "version", apart from the plants and
        // wallpaper version strings.
        return SharePreUtil.getInt(versionIds);
    }

    public static void setVersionCode(final int versionCode) {
        SharePreUtil.put(versionIds,versionCode);
    }

    public static void setVip(boolean vip) {
        SharePreUtil.put(KEY_VIP,vip);

    }

    public static boolean getVip() {
        return SharePreUtil.getBoolean(KEY_VIP);
    }

    public static float getLontitude() {
        // Coordinates are stored as float under the bare keys "lontitude" and "latitude";
        // getLongtitude returns this same value.
        return SharePreUtil.getFloat("lontitude");
    }

    public static void setLontitude(float lontitude) {
        SharePreUtil.put("lontitude",lontitude);
    }

    public static float getLatitude() {
        return SharePreUtil.getFloat("latitude");
    }

    public static void setLatitude(float latitude) {
        SharePreUtil.put("latitude",latitude);
    }

    public static void setShopCity(String cityCode){
        SharePreUtil.put(ShopCity,cityCode);
    }

    public static String getShopCity(){
        return SharePreUtil.getString(ShopCity);
    }


    /**
     * 是否登录 (同 isUserLogin)
     */
    public static boolean isLogin() {
        return isUserLogin();
    }

    /**
     * 终端类型
     */
    public static String getTerminal() {
        return "Android";
    }

    /**
     * 当前定位城市
     */
    public static String getCurrentLoc() {
        // This returns the stored city name, the same value as getLocCity; it does not request a
        // new location.
        return getLocCity();
    }

    /**
     * 经度 (同 getLontitude)
     */
    public static float getLongtitude() {
        return getLontitude();
    }

}
