/*
 * Shows a tap-to-retry message for code "2" and a no-data message for any other code, including
 * null.
 */
package com.calverio.life.stateview;

/**
 * 错误/空页面：状态码 "2" 为请求失败（点击重试），其他为没有数据。
 */
public class ErrorState extends BaseState {

    @Override
    protected String getText(String code) {
        if ("2".equals(code)) {
            return "加载失败，点击重试";
        }
        return "暂无数据";
    }
}
