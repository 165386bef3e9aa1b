package com.calverio.life.net.utils;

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
     * Retruns whether this request execute success.
     */
    public boolean isSuccess() {
        // Success is defined only by errMsg being null or empty; param may still be null.
        return StringUtils.isEmpty(errMsg);
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public ApiResult<T> setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public T getEntity() {
        return param;
    }

    public ApiResult<T> setEntity(T result) {
        param = result;
        return this;
    }

    // ====== 以下为辅助方法 ======

    /** returns whether the result of this request is null or empty list.
     */
    public boolean isEntityNullOrEmptyList() {
        // Only List entities are checked for emptiness; an empty array or map counts as non-empty.
        return (param == null) ||
                (param instanceof List<?>) && (((List<?>) param).size() == 0);
    }

    /**
     * Creates an ApiResult form json which contains an simple {@link Msg} object.
     */
    public static ApiResult createBySimpleMsgStr(String jsonStr) {
        Msg msg = GsonUtil.fromJson(jsonStr, Msg.class);
        // On success the whole Msg becomes the entity; on failure only its msg text is kept as
        // errMsg.
        return msg.isStatus() ?
               new ApiResult().setEntity(msg) :
               new ApiResult().setErrMsg(msg.getMsg());
    }

    /** Creates an ApiResult form json which contains an {@link Msg} object which will take T type.*/
    public static ApiResult createByMsgWithList(String jsonStr, TypeToken typeToken) {
        Msg<?> msg = (Msg<?>) GsonUtil.fromJson(jsonStr, typeToken);
        // Only msg.getResult() becomes the entity, so callers receive the inner payload typed by
        // typeToken.
        return msg.isStatus() ?
                new ApiResult().setEntity(msg.getResult()) :
                new ApiResult().setErrMsg(msg.getMsg());
    }
    /** Creates an ApiResult form json which contains an {@link Msg} object whose result is a single T entity.*/
    public static ApiResult createByMsgWithEntity(String jsonStr, TypeToken typeToken) {
        Msg<?> msg = (Msg<?>) GsonUtil.fromJson(jsonStr, typeToken);
        return msg.isStatus() ?
                new ApiResult().setEntity(msg.getResult()) :
                new ApiResult().setErrMsg(msg.getMsg());
    }

    public static ApiResult createBySimpleMsgStrNew(String jsonStr) {
        Msg msg = GsonUtil.fromJson(jsonStr, Msg.class);
        // The newer format treats only code "000000" as success and takes the error text from
        // getText() instead of getMsg().
        return "000000".equals(msg.getCode()) ?
                new ApiResult().setEntity(msg) :
                new ApiResult().setErrMsg(msg.getText());
    }

    /** Creates an ApiResult form json which contains an {@link Msg} object which will take T type.*/
    public static ApiResult createByMsgWithListNew(String jsonStr, TypeToken typeToken) {
        Msg<?> msg = (Msg<?>) GsonUtil.fromJson(jsonStr, typeToken);
        return "000000".equals(msg.getCode()) ?
                new ApiResult().setEntity(msg.getData()) :
                new ApiResult().setErrMsg(msg.getText());
    }

    /** Creates an ApiResult form json which contains an {@link Msg} object which will take T type.*/
    public static ApiResult createByMsgAll(String jsonStr) {
        Msg<?> msg = GsonUtil.fromJson(jsonStr, Msg.class);
        // errMsg is never set, so this result always reports success, whatever status the Msg
        // carries.
        return  new ApiResult().setEntity(msg);

    }
    /**返回物流信息列表*/
    public static KuaidiInfo getKuaidiListInfo(String jsonStr){
        // The object is returned even if parsing fails. Fields assigned before the exception keep
        // their values and the rest stay at their defaults, except that status is never null.
        KuaidiInfo kuaidiInfo = new KuaidiInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject!=null){
                kuaidiInfo.com = jsonObject.optString("com");
                kuaidiInfo.condition = jsonObject.optString("condition");
                kuaidiInfo.ischeck = jsonObject.optString("ischeck");
                kuaidiInfo.message = jsonObject.optString("message");
                kuaidiInfo.nu = jsonObject.optString("nu");
                kuaidiInfo.state = jsonObject.optString("state");
                // optString gives "" for a missing key, so these fields are not null after a
                // successful parse.
                kuaidiInfo.status = jsonObject.optString("status");
                //取json数组data
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<KuaidiInfoDate> list = new ArrayList<>();
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject json = jsonArray.getJSONObject(i);
                    KuaidiInfoDate kuaidiInfoDate = new KuaidiInfoDate();
                    kuaidiInfoDate.context = json.optString("context");
                    kuaidiInfoDate.ftime = json.optString("ftime");
                    kuaidiInfoDate.time = json.optString("time");
                    list.add(kuaidiInfoDate);
                }
                // data is assigned only after every entry is read. A missing or non-array "data"
                // throws JSONException above and leaves it unset.
                kuaidiInfo.data = list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (kuaidiInfo.status == null) {
                kuaidiInfo.status = "";
            }
        }
        return kuaidiInfo;
    }
}
