/*
 * Builds string-keyed parameter maps for chat, like, token, history, link-count and
 * received-message telemetry, and hands each map to an AlivcEventReporter under a fixed numeric
 * event id. Every helper returns without reporting when the reporter is null. No state is kept
 * between calls, so the helpers can be called in any order. Boolean outcomes are sent as "1" or
 * "0".
 */
package com.alivc.interactive.event;

import com.alivc.conan.event.AlivcEventReporter;

import java.util.HashMap;
import java.util.Map;

public class WidgetEvent {

    public static final int CHAT_SEND_MESSAGE_EVENT_ID = 2025;
    public static final int CHAT_APPLY_TOKEN_EVENT_ID = 2057;

    public static class DoLikeArgs {
        public boolean mSendLikeSuc;
        /**
         * Defaults to an empty string, so req_id is not null unless a caller assigns null.
         */
        public String  mRequestId = "";
    }

    public static class ChatArgs {
        public int send;
        public String mRequestId;
    }

    public static void sendEvent(AlivcEventReporter reporter, ChatArgs args) {
        if (reporter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("message_type", "chat");
        // When args is null, send is reported as "0" and req_id is left out of the map instead of
        // being mapped to null.
        params.put("send", String.valueOf((null != args ? args.send : 0)));
        if (null != args) {
            params.put("req_id", args.mRequestId);
        }
        reporter.sendEvent(CHAT_SEND_MESSAGE_EVENT_ID, params);
    }

    public static void sendEvent(AlivcEventReporter reporter, DoLikeArgs args) {
        if (reporter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // This overload has no null fallback like the chat overload, so args must be non-null.
        params.put("succ", String.valueOf(args.mSendLikeSuc ? 1 : 0));
        params.put("req_id", args.mRequestId);
        reporter.sendEvent(2022, params);
    }

    public static void sendApplyIMTokenEvent(AlivcEventReporter reporter, boolean succ, String reqId) {
        if (reporter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("succ", succ ? "1" : "0");
        params.put("req_id", reqId);
        reporter.sendEvent(CHAT_APPLY_TOKEN_EVENT_ID, params);
    }

    public static void sendHistoryMessageEvent(AlivcEventReporter reporter, boolean succ, String reqId) {
        if (reporter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("succ", String.valueOf(succ ? 1 : 0));
        params.put("req_id", reqId);
        reporter.sendEvent(2033, params);
    }

    public static void sendLinkCountEvent(AlivcEventReporter reporter, boolean succ, long count, String reqId) {
        if (reporter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("succ", String.valueOf(succ ? 1 : 0));
        params.put("req_id", reqId);
        // The count is written in decimal, so 42L becomes "42".
        params.put("count", String.valueOf(count));
        reporter.sendEvent(2034, params);
    }

    public static void sendReceiveChatEvent(AlivcEventReporter reporter, String msgId) {
        if (reporter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The message id goes into the map unchanged, and a HashMap accepts null here. The
        // custom-message helper below differs only in its event id.
        params.put("msgid", msgId);
        reporter.sendEvent(2088, params);
    }

    public static void sendReceiveCustomEvent(AlivcEventReporter reporter, String msgId) {
        if (reporter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("msgid", msgId);
        reporter.sendEvent(2089, params);
    }
}
