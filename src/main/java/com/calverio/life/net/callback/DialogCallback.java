/*
 * Request callback that shows a wait dialog for the life of a request and hands the page a
 * BaseResult built from the raw entity. onStart shows the dialog and onFinish dismisses it and
 * drops the reference. onSuccess either converts the entity or toasts the server's error message,
 * and both failure paths end in doError. Conversion reads the type argument of the subclass at
 * runtime, rebuilds the payload into that type through Gson, and first wraps the payload under an
 * "items" key when the target is ListItem.
 */
package com.calverio.life.net.callback;

import android.app.Activity;
import android.app.Dialog;

import com.calverio.life.bean.BaseResult;
import com.calverio.life.bean.ListItem;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.ui.dialog.DialogHelper;
import com.calverio.life.util.PopupUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 带等待框的请求回调, 结果以 {@link BaseResult} 交给 {@link #doSubSuccess(Object)}.
 * T 是 BaseResult 或 BaseResult&lt;X&gt;: 任务返回的实体 (或 Msg 的 result) 转成 X 放进 data;
 * X 为 ListItem 时, 列表 (或单个对象) 放进 items. Msg 的 msg 作为 title/message.
 */
public class DialogCallback<T> implements ApiCallBack {

    /**
     * Null when no activity was given, and set back to null after dismissal, so a second onFinish
     * does nothing.
     */
    private Dialog dialog;

    public DialogCallback(Activity activity) {
        if (activity != null) {
            dialog = DialogHelper.getWaitDialog(activity, "");
        }
    }

    /** 请求成功 */
    public void doSubSuccess(T result) {
    }

    /** 请求失败 */
    public void doError() {
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onError(ReturnStatus status) {
        // Passes the status to ApiCallBack2's shared error handling first; the page's own doError
        // hook runs after it.
        new ApiCallBack2<Object>().onError2(status);
        doError();
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.isSuccess()) {
            doSubSuccess(toResult(result.getEntity()));
        } else {
            PopupUtil.toast(result.getErrMsg());
            doError();
        }
    }

    @SuppressWarnings("unchecked")
    private T toResult(Object entity) {
        BaseResult<Object> baseResult = new BaseResult<>();
        Object payload = entity;
        // A Msg wrapper gives its msg text as both title and message, and only its inner result
        // becomes the payload.
        if (entity instanceof Msg) {
            Msg<?> msg = (Msg<?>) entity;
            baseResult.setTitle(msg.getMsg());
            baseResult.setMessage(msg.getMsg());
            payload = msg.getResult();
        }
        // Null unless the subclass names BaseResult<X>; in that case the payload is stored in data
        // unchanged.
        Type dataType = getDataType();
        if (payload != null && dataType != null) {
            Gson gson = new Gson();
            // Turning the object into a JSON tree and parsing it back lets a payload of any object
            // shape be rebuilt as the page's concrete type.
            JsonElement tree = gson.toJsonTree(payload);
            if (getRawClass(dataType) == ListItem.class) {
                JsonArray items;
                // Example: a payload [a, b] becomes {"items":[a,b]}, and a single object o becomes
                // {"items":[o]}, so ListItem always parses from an object holding an items array.
                if (tree.isJsonArray()) {
                    items = tree.getAsJsonArray();
                } else {
                    items = new JsonArray();
                    items.add(tree);
                }
                JsonObject listItem = new JsonObject();
                listItem.add("items", items);
                tree = listItem;
            }
            try {
                payload = gson.fromJson(tree, dataType);
            } catch (JsonParseException e) {
                // 返回的 result 不是页面要的类型 (如点赞只回 true): data 为空
                payload = null;
            }
        }
        baseResult.setData(payload);
        return (T) baseResult;
    }

    /** T = BaseResult&lt;X&gt; 时返回 X, 否则 null */
    private Type getDataType() {
        // Only a subclass, usually anonymous, keeps its type arguments at runtime. A plain new
        // DialogCallback<BaseResult<X>>(activity) has Object as its generic superclass and so
        // yields null.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type t = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (t instanceof ParameterizedType) {
                // Example: new DialogCallback<BaseResult<List<Foo>>>(activity){} returns
                // List<Foo>.
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    private static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            // Drops the type arguments so a parameterized target still compares by its class.
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return null;
    }
}
