package com.calverio.life.net;

/**
 * 老接口 (太湖) 的地址常量. TaiHuBaseUri 以 "/" 结尾, 后面直接接 servlet 或 rest 路径.
 */
public class UrlConfig {

    /**
     * The trailing slash lets the relative paths, which have no leading slash, be appended without
     * doubling or dropping a separator.
     */
    public static final String TaiHuBaseUri = "http://app.example/";

    // servlet 接口 (表单 POST, action 区分功能)
    public static final String USERCUSTOMERSERVLET = "servlet/UserCustomerServlet";
    public static final String USERCENTER_BIND_PUBLIC = "servlet/UserCenterBindServlet";
    public static final String PRODUCT_SERVLET = "servlet/ProductServlet";
    public static final String CONFIG_SERVLET = "servlet/ConfigServlet";

    // rest 接口
    public static final String ORDER_GET = "rest/order";
    /**
     * Suffix segments start with "/" and name no root of their own, so the same segment can follow
     * different roots; this is why ORDER_LIST and LIST hold the same value.
     */
    public static final String BALANCE = "/balance";
    public static final String ORDER_LIST = "/list";
    public static final String WAITPAY_ORDER = "/waitPay";
    public static final String IS_PAY = "/isPay";
    public static final String CANCEL_ORDER = "/cancel";
    public static final String DELETE_ORDER = "/delete";
    public static final String RECEIVING = "/receiving";
    public static final String REMINDERORDER = "/reminder";
    public static final String DETAIL = "/detail";
    public static final String CONFIG_GET = "rest/config";
    public static final String USERLOGIN_GET = "rest/login";
    public static final String GET_LOGINVERIFY_CODE = "/loginVerifyCode";
    public static final String GET_REGEDIT_VERIFY_CODE = "/registVerifyCode";
    public static final String GET_BIND_VERIFY_CODE = "/bindVerifyCode";
    public static final String USERCUSTOMER_LOGIN = "rest/customer/login";
    public static final String REG_USER = "/regist";
    public static final String USERCUSTOMER_GET = "rest/customer";
    public static final String FAVORITES = "/favorites";
    public static final String LIST = "/list";
    public static final String ORDER_ANNOUNCEMENT = "rest/order/announcement";
    public static final String ACTIVITY = "rest/activity";
    public static final String PAGE = "/page";
}
