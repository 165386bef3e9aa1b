package com.calverio.life.net.utils;

/**
 * okhttp服务返回状态枚举类
 */
public enum ReturnStatus
{
    /**
     * 成功
    */
    SUCCESS,


    /**
     * 连接失败
     */
    CONNECT_ERROR,

    /**
     * JSON解析异常
     */
    JSON_PARSE_ERROR,

    /**
     * 网络不可用
     */
    NETWORK_NOTAVAILABLE,

    /**
     * 返回数据为空
     */
    RETURN_NO_DATA,

    /**
     * 返回数据为空或空字符串
     */
    RETURN_DATA_NULL_OR_BLANK,
    /**
     * 文件流未找到
     */
    FILENOTFOUND,
    /**
     * 请求的服务未找到--http 404
     */
    SERVICE_ERROE_404,
    /**
     * 请求超时-- http 408
     */
    REQUEST_TIME_OUT_408,
    /**
     * 请求错误--其他 
     */
    REQUEST_ERROR_OTHER,
    /**
     * 错误的数据
     */
    DATA_ERROR,
    /**
     * http server 状态码为 500
     */
    SERVICE_ERROE_500;
}
