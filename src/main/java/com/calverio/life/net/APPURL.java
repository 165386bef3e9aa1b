/*
 * Full addresses of the form-POST servlet endpoints. Each one is the shared host prefix with a
 * servlet name appended, so callers post to these strings directly.
 */
package com.calverio.life.net;

/**
 * 社区/活动老接口 (servlet, 表单 POST, action 区分功能) 的地址常量.
 */
public class APPURL {

    /**
     * Ends in "/" so each constant below is a plain concatenation; changing the host here moves
     * every endpoint at once.
     */
    private static final String HOST = "http://app.example/servlet/";

    public static final String USER_BBS = HOST + "UserBbsServlet";
    public static final String USER_BBS_NEWV = HOST + "UserBbsNewvServlet";
    public static final String USER_BBS_COMMENT = HOST + "UserCommentServlet";
    public static final String USER_BBS_REPORT = HOST + "UserBbsReportServlet";
    public static final String SYS_ACTIVITY = HOST + "SysActivityServlet";
    public static final String SYS_ACTIVITY_UNIT = HOST + "SysActivityUnitServlet";
    public static final String ACTIVITY = HOST + "ActivityServlet";
    public static final String ACTIVITY_APPLY = HOST + "ActivityApplyServlet";
    public static final String ADVERTIS = HOST + "SysAdvertisingServlet";
    public static final String ALIPAY = HOST + "AlipayServlet";
    public static final String WECHATPAY = HOST + "WechatPayServlet";
    public static final String SYS_TAG = HOST + "SysTagServlet";
    public static final String SYS_TYPE = HOST + "SysTypeServlet";
}
