/*
 * Generic Serializable holder that pairs a payload of type T with a title and a message; it has
 * only getters and setters and checks no field.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 请求结果: data 为数据, title/message 为提示信息.
 */
public class BaseResult<T> implements Serializable {

    private String title;
    private String message;
    private T data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
