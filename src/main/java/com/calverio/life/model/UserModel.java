/*
 * Carries one user's profile as plain fields with accessors and no logic of its own. UserDao
 * writes an instance to preferences as JSON and parses it back; of its values, that class reads
 * only the mobile and the user name. Several fields are public and have no accessors, so callers
 * set and read them directly.
 */
package com.calverio.life.model;

import java.io.Serializable;

/**
 * Serializable lets instances pass through Java serialization as well; because no serialVersionUID
 * is declared, the runtime computes one from the class shape, and that value changes when fields
 * change.
 */
public class UserModel implements Serializable {

    private boolean requireBindTelephone;//绑定手机
    private boolean scanQrCode;//扫描开关
    private int level;//等级

    /**
     * This is the profile id; UserDao's login checks use their own stored id key instead, and
     * neither class keeps the two equal.
     */
    private String id;

    private boolean gag;//是否禁言
    private String userName;//用户名
    private String headImg;//头像
    private String occupation;//职业
    private String birthday;//生日
    private boolean attentioned;//已经关注话题
    private boolean championW;//周冠军
    private boolean championM;//月冠军
    private boolean championY;//年冠军
    private String identity;//冠军类型

    /**
     * These public counters have no getters or setters, so code reads and writes the fields
     * directly.
     */
    public int bbsCount;//帖子数量
    public int articleCount;//文章数量
    public String easemobName;//环信名称
    public String easemobPassWord;//环信密码
    public String no;//用户身份证
    private String mobile;
    private String countryCode;//国家代码
    private int integral;//积分
    private String sex;//用户性别  0女|1男|2未知
    private String email;//邮箱
    public int isAddress;//是否有收获地址 0，未添加收货地址，1：已添加收货地址
    private int fansCount;
    /**
     * This is the token inside the profile JSON; UserDao keeps the session token under a separate
     * key, and neither class copies one into the other.
     */
    private String token;
    private String newAuth; //认证信息
    private String city;
    private String content; //个人介绍
    private int attentionCount; //已经关注人数
    public int mySubscibeNum; //分享数量
    private String auth; //权限信息
    private String state; //状态
    private String terminal; //终端
    private int experience; //经验值
    private int occSelected;//OccupationID
    //扩展对象
    private String imQQ;
    private String imWeixin;
    private String imWeibo;
    /**
     * This is a boxed Boolean, unlike the other flags, so it can be null; unboxing it while unset
     * throws a NullPointerException.
     */
    public Boolean dingYue;   //是否订阅
    public int messageCount;
    private int subscibeNum;
    /**
     * The value is held as a String, so it has to be parsed before any arithmetic.
     */
    private String uplevelPercent; //升级进度 (0~1 的小数)

    public int getAttentionCount() {
        return attentionCount;
    }

    public String getAuth() {
        return auth;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getContent() {
        return content;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    public int getExperience() {
        return experience;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getImQQ() {
        return imQQ;
    }

    public String getImWeibo() {
        return imWeibo;
    }

    public String getImWeixin() {
        return imWeixin;
    }

    public int getIntegral() {
        return integral;
    }

    public int getLevel() {
        return level;
    }

    /**
     * UserDao.getPhone and checkUserHasPhone read this value, and both treat a blank or null
     * mobile as no phone bound.
     */
    public String getMobile() {
        return mobile;
    }

    public String getNewAuth() {
        return newAuth;
    }

    public int getOccSelected() {
        return occSelected;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getSex() {
        return sex;
    }

    public String getState() {
        return state;
    }

    public int getSubscibeNum() {
        return subscibeNum;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getToken() {
        return token;
    }

    /**
     * UserDao.getNackName substitutes an anonymous label whenever this value is blank.
     */
    public String getUserName() {
        return userName;
    }

    public boolean isAttentioned() {
        return attentioned;
    }

    public boolean isChampionM() {
        return championM;
    }

    public boolean isChampionW() {
        return championW;
    }

    public boolean isChampionY() {
        return championY;
    }

    public boolean isGag() {
        return gag;
    }

    public boolean isRequireBindTelephone() {
        return requireBindTelephone;
    }

    public boolean isScanQrCode() {
        return scanQrCode;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setAttentioned(boolean attentioned) {
        this.attentioned = attentioned;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChampionM(boolean championM) {
        this.championM = championM;
    }

    public void setChampionW(boolean championW) {
        this.championW = championW;
    }

    public void setChampionY(boolean championY) {
        this.championY = championY;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setGag(boolean gag) {
        this.gag = gag;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setImQQ(String imQQ) {
        this.imQQ = imQQ;
    }

    public void setImWeibo(String imWeibo) {
        this.imWeibo = imWeibo;
    }

    public void setImWeixin(String imWeixin) {
        this.imWeixin = imWeixin;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewAuth(String newAuth) {
        this.newAuth = newAuth;
    }

    public void setOccSelected(int occSelected) {
        this.occSelected = occSelected;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setRequireBindTelephone(boolean requireBindTelephone) {
        this.requireBindTelephone = requireBindTelephone;
    }

    public void setScanQrCode(boolean scanQrCode) {
        this.scanQrCode = scanQrCode;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubscibeNum(int subscibeNum) {
        this.subscibeNum = subscibeNum;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * uplevelPercent has a getter but no setter, so only field-level filling, such as
     * deserialization, gives it a value.
     */
    public String getUplevelPercent() {
        return uplevelPercent;
    }
}
