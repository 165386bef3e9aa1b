/*
 * Models both response envelopes in one class: for a response of one kind the other kind's three
 * fields keep their defaults, so callers read status, msg and result for old endpoints and code,
 * text and data for new ones.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 接口返回的信封.
 * 老接口 (/servlet/...): {"status":true|false, "msg":"错误信息", "result":数据}
 * 新接口 (/cactus/...):  {"code":"000000", "text":"提示信息", "data":数据}, "000000" 表示成功
 */
public class Msg<T> implements Serializable {

    /** 老接口: 是否成功 */
    private boolean status;
    /** 老接口: 提示/错误信息 */
    private String msg;
    /** 老接口: 数据 */
    private T result;

    /** 新接口: 返回码 */
    private String code;
    /** 新接口: 提示/错误信息 */
    private String text;
    /** 新接口: 数据 */
    private T data;

    /**
     * A new-style response has no status field, so there this keeps its default false even on
     * success; check code instead.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
