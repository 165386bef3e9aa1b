/*
 * Fixes the signatures of the widget's chat, like, login and lifecycle operations as abstract
 * methods, with no shared fields or code, so every behaviour lives in the implementing subclass.
 * Asynchronous results travel through IAlivcCallback, typed per operation with its result and with
 * AlivcCommonError as the failure. Some operations also declare unchecked exceptions they may
 * throw on the calling thread.
 */
package com.alivc.interactive;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.auth.AlivcSts;
import com.alivc.auth.AuthToken;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.log.AlivcLog;
import com.alivc.interactive.event.WidgetEvent;
import com.alivc.interactive.model.AlivcChatHistoryMsg;
import com.alivc.interactive.model.ChatHistoryResult;
import com.alivc.interactive.model.GetDigCountResult;
import com.alivc.interactive.net.InteractiveWidgetBroadCasting;
import com.alivc.live.base.AlivcLiveEnvironment;
import com.alivc.live.base.BaseLiveBroadCasting;
import com.alivc.live.base.HeartBeatEvent;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.service.AlivcLiveServiceType;
import com.alivc.live.service.IAlivcLiveService;
import com.alivc.message.AlivcBaseMessageDelegate;
import com.alivc.message.BaseMessage;
import com.alivc.message.IMessageCenter;
import com.alivc.message.constant.AlivcMsgEventName;
import com.alivc.net.AlivcNetManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of AlivcInteractiveWidget: the operations it overrides, as abstract methods (the class is missing from the
 * first commit; written from its one subclass).
 */
public abstract class AbstractInteractiveWidget implements IAlivcInteractiveWidget {
    public abstract void getHistoryChatMessage(IAlivcCallback<List<AlivcChatHistoryMsg>, AlivcCommonError> callback);
    /**
     * IllegalStateException is declared alongside the callback, so a caller must be ready for a
     * synchronous throw as well as for onFailure; the count arrives boxed as a Long.
     */
    public abstract void getLikeCount(IAlivcCallback<Long, AlivcCommonError> callback) throws IllegalStateException;
    public abstract void init(String appId, String roomId, String anchorId, String uid, String role);
    /**
     * This is the one operation here that declares IllegalArgumentException, so a bad STS argument
     * may be rejected by a throw.
     */
    public abstract void login(AlivcSts alivcSts) throws IllegalArgumentException;
    public abstract void logout();
    public abstract void refreshSts(AlivcSts alivcSts);
    /**
     * Unlike refreshSts, which is handed new credentials, this method delivers the AuthToken
     * through its callback.
     */
    public abstract void refreshToken(IAlivcCallback<AuthToken, AlivcCommonError> callback);
    public abstract void release();
    public abstract void sendChatMessage(String msg, String extern, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback);
    public abstract void sendLike(int count, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback);
    public abstract void setInteractiveNotifyListener(IAlivcInteractiveNotifyListener listener);
}
