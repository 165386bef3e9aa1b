/*
 * Wraps the outcome of a JSON API call as either an entity or an error message, and isSuccess only
 * checks that errMsg is empty. The static factories parse a reply string into Msg through GsonUtil
 * and decide success in two styles. The older ones trust Msg's status flag and report msg, while
 * the New ones compare the code with "000000" and report text. getKuaidiListInfo maps a JSON
 * object, including its data array, field by field into KuaidiInfo without going through Msg.
 */
package com.calverio.life.network.utils;

import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.bean.KuaidiInfoDate;
import com.calverio.life.bean.Msg;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult<T> {
    public String errMsg;
    public T param;

    /**
     * Never sets errMsg, so the result reports success whatever the reply's status; the whole Msg
     * becomes the entity.
     */
    public static ApiResult createByMsgAll(String msgJson) {
        Msg msg = GsonUtil.fromJson(msgJson, Msg.class);
        ApiResult res = new ApiResult();
        res.setEntity(msg);
        return res;
    }

    /**
     * The TypeToken lets Gson fill Msg's generic result with the caller's list type, and the cast
     * requires t to describe Msg or a subclass. On success, only getResult is kept as the entity.
     */
    public static ApiResult createByMsgWithList(String msgJson, TypeToken t) {
        Msg msg = (Msg) GsonUtil.fromJson(msgJson, t);
        if (msg.isStatus()) {
            ApiResult res = new ApiResult();
            res.setEntity(msg.getResult());
            return res;
        } else {
            return new ApiResult().setErrMsg(msg.getMsg());
        }
    }

    /**
     * Keyed on code "000000" instead of the status flag, and takes getData as the entity. Putting
     * the constant first makes a null code fall to the error branch instead of throwing.
     */
    public static ApiResult createByMsgWithListNew(String msgJson, TypeToken t) {
        Msg msg = (Msg) GsonUtil.fromJson(msgJson, t);
        if ("000000".equals(msg.getCode())) {
            ApiResult res = new ApiResult();
            res.setEntity(msg.getData());
            return res;
        } else {
            return new ApiResult().setErrMsg(msg.getText());
        }
    }

    public static ApiResult createBySimpleMsgStr(String msgJson) {
        Msg msg = GsonUtil.fromJson(msgJson, Msg.class);
        if (msg.isStatus()) {
            ApiResult res = new ApiResult();
            res.setEntity(msg);
            return res;
        } else {
            return new ApiResult().setErrMsg(msg.getMsg());
        }
    }

    /**
     * Code "110101" is accepted alongside "000000", and both keep the whole Msg as the entity.
     */
    public static ApiResult createBySimpleMsgStrNew(String msgJson) {
        Msg msg = GsonUtil.fromJson(msgJson, Msg.class);
        if ("000000".equals(msg.getCode())) {
            ApiResult res = new ApiResult();
            res.setEntity(msg);
            return res;
        } else if ("110101".equals(msg.getCode())) {
            ApiResult res = new ApiResult();
            res.setEntity(msg);
            return res;
        } else {
            return new ApiResult().setErrMsg(msg.getText());
        }
    }

    /**
     * Always returns a KuaidiInfo, never null, even when the input is malformed.
     */
    public static KuaidiInfo getKuaidiListInfo(String str) {
        KuaidiInfo kuaidiInfo = new KuaidiInfo();
        try {
            KuaidiInfoDate kuaidiInfoDate;
            JSONObject de = new JSONObject(str);
            kuaidiInfo.com = de.optString("com");
            kuaidiInfo.condition = de.optString("condition");
            kuaidiInfo.ischeck = de.optString("ischeck");
            kuaidiInfo.message = de.optString("message");
            kuaidiInfo.nu = de.optString("nu");
            kuaidiInfo.state = de.optString("state");
            kuaidiInfo.status = de.optString("status");
            // optString gives "" for missing keys, but getJSONArray throws when data is absent or
            // not an array. The catch then returns the object with its scalar fields filled and
            // data left unset.
            JSONArray array = de.getJSONArray("data");
            List<KuaidiInfoDate> kuaidiInfoList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                kuaidiInfoDate = new KuaidiInfoDate();
                kuaidiInfoDate.context = json.optString("context");
                kuaidiInfoDate.ftime = json.optString("ftime");
                kuaidiInfoDate.time = json.optString("time");
                kuaidiInfoList.add(kuaidiInfoDate);
            }
            kuaidiInfo.data = kuaidiInfoList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kuaidiInfo;
    }


    public String getErrMsg() {
        return errMsg;
    }

    public boolean isSuccess() {
        // Success means only that errMsg is empty according to StringUtils.isEmpty. The entity is
        // not checked, so a successful result can still carry a null param.
        return StringUtils.isEmpty(errMsg);
    }

    public T getEntity() {
        return param;
    }

    /**
     * Returns this so the factories can build an error result in one expression.
     */
    public ApiResult<T> setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public ApiResult<T> setEntity(T t) {
        this.param = t;
        return this;
    }

    /**
     * 返回对象是否为空
     *
     * @return 对象为空或集合元素为0时返回true，否则返回false
     */
    public boolean isEntityNullOrEmptyList() {
        // Example: an empty ArrayList gives true, but an empty Set or array gives false because
        // only List is checked.
        return param == null || ((param instanceof List) && ((List) param).size() == 0);
    }

}
