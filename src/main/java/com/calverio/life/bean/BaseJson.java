/*
 * Wraps a JSON response string in a JSONObject and answers questions about it; find looks a key up
 * at the top level, then in the data object, then in result, and the getters build on that lookup.
 */
package com.calverio.life.bean;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 接口返回 JSON 串的包装 (两种信封都认: {status,msg,result} 与 {code,text,data}).
 * 取字段时先找顶层, 再找 data / result 对象里.
 */
public class BaseJson {

    private JSONObject json;

    public BaseJson(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);
        } catch (Exception e) {
            // Any parse failure, including null input, leaves an empty object, so isSuccess
            // returns false and getMsg returns null.
            json = new JSONObject();
        }
    }

    /** 请求是否成功: status 为 true 或 code 为 "000000" */
    public boolean isSuccess() {
        // {"code":"000000"} counts as success even without a status field;
        // {"status":false,"code":"1"} does not.
        return json.optBoolean("status", false) || "000000".equals(json.optString("code"));
    }

    /** 提示信息 (msg, 没有时取 text) */
    public String getMsg() {
        String msg = json.optString("msg", null);
        // An empty msg also falls through to text.
        return TextUtils.isEmpty(msg) ? json.optString("text", null) : msg;
    }

    /** 是否送了积分 (1 为送了) */
    public String getIsSend() {
        Object value = find("isSend");
        return value == null ? null : value.toString();
    }

    /** 把 key 对应的对象解析成 cls */
    public <T> T getObjectBean(String key, Class<T> cls) {
        Object value = find(key);
        if (value == null) {
            return null;
        }
        // The found value is turned back into text and parsed by Gson.
        return new Gson().fromJson(value.toString(), cls);
    }

    /** 提示获得的积分 */
    public void showJiFenTip(TextView view) {
        String msg = getMsg();
        if (!TextUtils.isEmpty(msg)) {
            // Only the view's context is used, to show the toast.
            Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private Object find(String key) {
        // A key that is present but null is skipped, so {"isSend":null,"data":{"isSend":1}} yields
        // 1.
        if (json.has(key) && !json.isNull(key)) {
            return json.opt(key);
        }
        for (String name : new String[]{"data", "result"}) {
            JSONObject inner = json.optJSONObject(name);
            if (inner != null && inner.has(key) && !inner.isNull(key)) {
                return inner.opt(key);
            }
        }
        return null;
    }
}
