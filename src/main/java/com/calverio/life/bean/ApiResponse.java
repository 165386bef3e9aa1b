package com.calverio.life.bean;

import java.io.Serializable;

/**
 * Retrofit 接口 (HtxqApi) 返回的信封:
 * {"status":true|false, "code":"000000", "msg":"...", "text":"...", "data":数据}
 * status 为 true 或 code 为 "000000" 表示成功 (见 CallBackAsCode).
 */
public class ApiResponse<T> implements Serializable {

    /** 是否成功 */
    private boolean status;
    /** 返回码, "000000" 表示成功 */
    private String code;
    /** 提示/错误信息 (status 为 false 且无 code 时显示) */
    private String msg;
    /** 提示/错误信息 (按 code 显示) */
    private String text;
    /** 数据 */
    private T data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
