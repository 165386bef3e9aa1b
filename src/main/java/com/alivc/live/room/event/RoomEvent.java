/*
 * Reports live-room activity to an AlivcEventReporter: each static method packs its arguments into
 * a string-keyed parameter map and sends it under a numeric event id. Every public method sends
 * nothing when the reporter is null. Booleans are encoded as "1" or "0", and numbers are encoded
 * with String.valueOf. Events without data go through simplifyReportEvent with an empty map. The
 * nested argument holders (MicArgs, KickoutArgs, EnterRoomArgs, RoomErrorArgs) carry the fields
 * for the mic, kick-out, enter-room and error overloads. The error path first fills a
 * RoomErrorArgs with defaults and then sends it under one shared error id.
 */
package com.alivc.live.room.event;

import com.alivc.AlivcCommonError;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.live.base.AlivcModule;
import com.alivc.live.pusher.AlivcBeautyParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间事件上报
 *
 */
public class RoomEvent {
    /**
     * Public event ids referenced by some send methods below and open to callers. Other methods
     * pass their ids as numeric literals directly to the reporter.
     */
    public static final int ENTER_ROOM_EVENT_ID = 2002;
    public static final int QUIT_ROOM_EVENT_ID = 2003;
    public static final int START_PUSH_EVENT_ID = 2010;
    public static final int START_PLAY_EVENT_ID = 2013;
    public static final int START_PLAY_SUC_EVENT_ID = 2014;
    public static final int STOP_PLAY_EVENT_ID = 2015;
    public static final int UPMIC_EVENT_ID = 2016;
    public static final int DOWNMIC_EVENT_ID = 2017;
    public static final int IM_CONNECTION_LOST = 2021;
    public static final int KICK_OUT_EVENT_ID = 2024;
    public static final int CANCEL_KICK_OUT_EVENT_ID = 2032;
    public static final int START_PREVIEW_EVENT_ID = 2038;
    public static final int REFRESH_TOKEN_EVENT_ID = 2027;
    public static final int REFRESH_STS_EVENT_ID = 2028;
    public static final int STOP_PUSH_EVENT_ID = 2061;
    public static final int GET_PLAYINFO_EVENT_ID = 2055;
    public static final int PUSH_INFO_EVENT_ID = 2056;

    /**
     * Sends the push URL and resolution as given. Because HashMap accepts null values, a null URL
     * or resolution is stored as a null map value rather than being skipped.
     */
    public static void sendStartPushEvent(AlivcEventReporter eventReporter,String pushUrl,String resolution){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("url",pushUrl);
            params.put("resolution",resolution);
            eventReporter.sendEvent(START_PUSH_EVENT_ID,params);
        }
    }

    /**
     * Reports the push-success time under key "pt". For example, pt 350 is sent as "350".
     */
    public static void sendPushSucEvent(AlivcEventReporter eventReporter,long pt){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("pt",String.valueOf(pt));
            eventReporter.sendEvent(2011,params);
        }
    }

    /**
     * Sends a parameterless event. The null check here also guards the call, although
     * simplifyReportEvent repeats it.
     */
    public static void sendQuitPushEvent(AlivcEventReporter eventReporter){
        if (eventReporter!= null){
            simplifyReportEvent(eventReporter, 2012);
        }
    }

    public static void sendStartPlayEvent(AlivcEventReporter eventReporter,String playUrl){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("url",playUrl);
            eventReporter.sendEvent(START_PLAY_EVENT_ID,params);
        }
    }

    /**
     * The frt argument is sent under key "frst", not under a key matching the parameter name.
     */
    public static void sendPlaySuccessEvent(AlivcEventReporter eventReporter,long frt){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("frst",String.valueOf(frt));
            eventReporter.sendEvent(START_PLAY_SUC_EVENT_ID,params);
        }
    }

    public static void sendStopPlayEvent(AlivcEventReporter eventReporter){
        if (eventReporter!= null){
            simplifyReportEvent(eventReporter,STOP_PLAY_EVENT_ID);
        }
    }

    /**
     * Requires a non-null micArgs whenever a reporter is given, because its fields are read
     * directly. The success flag goes through the ternary and then String.valueOf, so true yields
     * "1" and false yields "0", matching the literal encoding used elsewhere.
     */
    public static void sendUpMicEvent(AlivcEventReporter eventReporter,MicArgs micArgs){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("succ",String.valueOf(micArgs.succ?1:0));
            params.put("req_id",micArgs.requestId);
            eventReporter.sendEvent(UPMIC_EVENT_ID,params);
        }
    }

    /**
     * Same encoding as sendUpMicEvent, but sent under DOWNMIC_EVENT_ID. micArgs must likewise be
     * non-null when a reporter is present.
     */
    public static void sendDownMicEvent(AlivcEventReporter eventReporter,MicArgs micArgs){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("succ",String.valueOf(micArgs.succ?1:0));
            params.put("req_id",micArgs.requestId);
            eventReporter.sendEvent(DOWNMIC_EVENT_ID,params);
        }
    }

    /**
     * Passes the stset string through unchanged under key "stset".
     */
    public static void sendLoginEvent(AlivcEventReporter eventReporter,String stset){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("stset",stset);
            eventReporter.sendEvent(2018,params);
        }
    }

    public static void sendLogoutEvent(AlivcEventReporter eventReporter){
        if (eventReporter!= null){
            simplifyReportEvent(eventReporter,2019);
        }
    }

    public static void sendConnectionLostEvent(AlivcEventReporter eventReporter){
        if (eventReporter!= null){
            simplifyReportEvent(eventReporter,IM_CONNECTION_LOST);
        }
    }

    public static void sendReconnectEvent(AlivcEventReporter eventReporter){
        if (eventReporter!= null){
            simplifyReportEvent(eventReporter,2031);
        }
    }

    /**
     * Id 2026 is shared by mic-change, kick-out and forbid-stream reports, and the "type" value
     * ("mc", "kou" or "fb") tells them apart. Changing any of these type strings changes how the
     * shared event is distinguished.
     */
    public static void sendMicChangeEvent(AlivcEventReporter eventReporter,int micStatus){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("type","mc");
            params.put("state",String.valueOf(micStatus));
            eventReporter.sendEvent(2026,params);
        }
    }

    /**
     * Uses the shared id 2026 with type "kou". This differs from the KickoutArgs overload of
     * sendEvent, which reports under KICK_OUT_EVENT_ID.
     */
    public static void sendKickOutEvent(AlivcEventReporter eventReporter,String uid){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("type","kou");
            params.put("uid",uid);
            eventReporter.sendEvent(2026,params);
        }
    }

    public static void sendIMTokenExpiredEvent(AlivcEventReporter eventReporter,String itset){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("itset",itset);
            eventReporter.sendEvent(2073,params);
        }
    }

    /**
     * The success flag is encoded as "1" or "0". The uid and reqId are stored as given, including
     * null.
     */
    public static void sendCancelKickOutEvent(AlivcEventReporter eventReporter,boolean success,String uid,String reqId){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("succ", success ? "1" : "0");
            params.put("uid",uid);
            params.put("req_id",reqId);
            eventReporter.sendEvent(CANCEL_KICK_OUT_EVENT_ID,params);
        }
    }

    /**
     * Sends only the "type" key ("fb") under the shared id 2026, with no further data.
     */
    public static void sendforbidStreamEvent(AlivcEventReporter eventReporter){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("type","fb");
            eventReporter.sendEvent(2026,params);
        }
    }

    /**
     * Sends itset under id 2072, while sendIMTokenExpiredEvent uses 2073 with the same key. Only
     * the id separates the two reports.
     */
    public static void sendIMTokenCloseExpiredEvent(AlivcEventReporter eventReporter, String itset){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("itset",itset);
            eventReporter.sendEvent(2072,params);
        }
    }

    public static void sendRefreshTokenEvent(AlivcEventReporter eventReporter, String itset){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("itset",itset);
            eventReporter.sendEvent(REFRESH_TOKEN_EVENT_ID,params);
        }
    }

    public static void sendRefreshStsEvent(AlivcEventReporter eventReporter, String stset){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("stset",stset);
            eventReporter.sendEvent(REFRESH_STS_EVENT_ID,params);
        }
    }

    /**
     * Sends stset under id 2058, while sendStsExpiredEvent sends the same key under 2059.
     */
    public static void sendStsCloseExpiredEvent(AlivcEventReporter eventReporter, String stset){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("stset",stset);
            eventReporter.sendEvent(2058,params);
        }
    }

    public static void sendStsExpiredEvent(AlivcEventReporter eventReporter, String stset){
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("stset",stset);
            eventReporter.sendEvent(2059,params);
        }
    }

    public static void sendPushStartedEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2060);
        }
    }

    /**
     * The literal 2061 is the same value as STOP_PUSH_EVENT_ID.
     */
    public static void sendPushStopedEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2061);
        }
    }

    public static void sendPushPausedEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2062);
        }
    }

    public static void sendPushResumedEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2063);
        }
    }

    public static void sendPushPoorNetworkEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2064);
        }
    }

    public static void sendReconnectStartEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2065);
        }
    }

    public static void sendReconnectSuccessEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2066);
        }
    }

    public static void sendReconnectFailedEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2067);
        }
    }

    public static void sendPlayerStartedEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2068);
        }
    }

    public static void sendPlayerStopedEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2069);
        }
    }

    public static void sendPlayerStarBufferingEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2070);
        }
    }

    public static void sendPlayerStopBufferingEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2071);
        }
    }

    public static void sendPushRecoveryEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2076);
        }
    }

    /**
     * Each exposure method sends one int under its own key and id: "exp" 2077, "ce" 2078, "maxe"
     * 2079 and "mine" 2080.
     */
    public static void sendSetExposureEvent(AlivcEventReporter eventReporter, int exposure){
        if(eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("exp", String.valueOf(exposure));
            eventReporter.sendEvent(2077,params);
        }
    }

    public static void sendGetCurExposureEvent(AlivcEventReporter eventReporter, int exposure){
        if(eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("ce", String.valueOf(exposure));
            eventReporter.sendEvent(2078,params);
        }
    }

    public static void sendMaxExposureEvent(AlivcEventReporter eventReporter, int exposure){
        if(eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("maxe", String.valueOf(exposure));
            eventReporter.sendEvent(2079,params);
        }
    }

    public static void sendMinExposureEvent(AlivcEventReporter eventReporter, int exposure){
        if(eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("mine", String.valueOf(exposure));
            eventReporter.sendEvent(2080,params);
        }
    }

    public static void sendStartEnterRoomEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2082);
        }
    }

    public static void sendStartQuitRoomEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2083);
        }
    }

    public static void sendAppBackgroundEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2084);
        }
    }

    public static void sendPacketsLostEvent(AlivcEventReporter eventReporter){
        if(eventReporter != null){
            simplifyReportEvent(eventReporter, 2092);
        }
    }

    /**
     * Reports the outcome of fetching play info as succ "1" or "0" plus the request id, under
     * GET_PLAYINFO_EVENT_ID.
     */
    public static void sendGetPlayInfoEvent(AlivcEventReporter eventReporter, boolean succ, String reqId){
        if(eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("succ", succ ? "1" : "0");
            params.put("req_id",reqId);
            eventReporter.sendEvent(GET_PLAYINFO_EVENT_ID, params);
        }
    }

    /**
     * Same shape as sendGetPlayInfoEvent, but sent under PUSH_INFO_EVENT_ID.
     */
    public static void sendGetPushInfoEvent(AlivcEventReporter eventReporter, boolean succ, String reqId){
        if(eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("succ", succ ? "1" : "0");
            params.put("req_id",reqId);
            eventReporter.sendEvent(PUSH_INFO_EVENT_ID, params);
        }
    }

    /**
     * Holds the result of a mic request for sendUpMicEvent and sendDownMicEvent. Both fields are
     * public, and requestId defaults to null.
     */
    public static class MicArgs{
        public boolean succ;
        public String requestId;
    }

    /**
     * Holds the arguments for the kick-out overload of sendEvent. uk defaults to false, so it is
     * reported as "0" unless it is set.
     */
    public static class KickoutArgs{
        public boolean uk = false;
        public String mTargetUid;
        public String mRequestId;
    }

    /**
     * Sends an event with an empty map rather than a null one, so the reporter always receives a
     * parameter container. It repeats its callers' null check.
     */
    private static void simplifyReportEvent(AlivcEventReporter eventReporter, int eventId) {
        if(eventReporter != null) {
            Map<String,String> params = new HashMap<>();
            eventReporter.sendEvent(eventId, params);
        }
    }

    /**
     * Requires a non-null enterRoomArgs when a reporter is given. With the EnterRoomArgs defaults
     * only, the report is joined "1", role "audience", afsm "0" and ert "0", while req_id and
     * region are null.
     */
    public static void sendEvent(AlivcEventReporter eventReporter, EnterRoomArgs enterRoomArgs) {
        if (eventReporter != null) {
            Map<String,String> params = new HashMap<>();
            params.put("joined", (enterRoomArgs.joined) ? "1" : "0");
            params.put("role", enterRoomArgs.role);
            params.put("afsm", (enterRoomArgs.afsm) ? "1" : "0");
            params.put("ert", String.valueOf(enterRoomArgs.enterDuration));
            params.put("req_id", enterRoomArgs.requestId);
            params.put("region", enterRoomArgs.region);
            eventReporter.sendEvent(ENTER_ROOM_EVENT_ID,params);
        }
    }

    /**
     * Reports the kick-out flag, target uid and request id under KICK_OUT_EVENT_ID. kickoutArgs
     * must be non-null when a reporter is present.
     */
    public static void sendEvent(AlivcEventReporter eventReporter, KickoutArgs kickoutArgs) {
        if (eventReporter != null) {
            Map<String,String> params = new HashMap<>();
            params.put("uk", (kickoutArgs.uk) ? "1" : "0");
            params.put("uid", kickoutArgs.mTargetUid);
            params.put("req_id", kickoutArgs.mRequestId);
            eventReporter.sendEvent(KICK_OUT_EVENT_ID,params);
        }
    }

    /**
     * Quit-room report: left true yields "1", and the request id is stored as given, under
     * QUIT_ROOM_EVENT_ID.
     */
    public static void sendEvent(AlivcEventReporter eventReporter, boolean left, String requestId) {
        if (eventReporter != null) {
            Map<String,String> params = new HashMap<>();
            params.put("left", (left) ? "1" : "0");
            params.put("req_id", requestId);
            eventReporter.sendEvent(QUIT_ROOM_EVENT_ID,params);
        }
    }

    /**
     * Builds a RoomErrorArgs without checking the reporter and leaves the null check to the
     * overload it delegates to. A null error keeps code 0 and a null message. A null module falls
     * back to the room module. An eventId of zero or below leaves mEventId at 0, so for example
     * passing -1 reports "sa" as "0".
     */
    public static void sendEvent(AlivcEventReporter eventReporter, AlivcCommonError error, AlivcModule module, int eventId){
        RoomErrorArgs roomErrorArgs = new RoomErrorArgs();
        if (error != null) {
            roomErrorArgs.mErrorMsg = error.getErrorMessage();
            roomErrorArgs.mErrorCode = error.getErrorCode();
        }
        if (module != null) {
            roomErrorArgs.mErrorModule = module.getModule();
        } else {
            roomErrorArgs.mErrorModule = AlivcModule.ModuleRoom.getModule();
        }
        if (eventId > 0) {
            roomErrorArgs.mEventId = eventId;
        }
        // Delegates to the RoomErrorArgs overload, which performs the reporter null check and
        // sends under the shared error id 4001.
        RoomEvent.sendEvent(eventReporter, roomErrorArgs);
    }

    /**
     * Every error report goes under id 4001, and the originating event id travels in "sa".
     * errorArgs must be non-null when a reporter is present.
     */
    public static void sendEvent(AlivcEventReporter eventReporter, RoomErrorArgs errorArgs) {
        if (eventReporter!= null){
            Map<String,String> params = new HashMap<>();
            params.put("error_code", String.valueOf(errorArgs.mErrorCode));
            params.put("error_msg", errorArgs.mErrorMsg);
            params.put("error_module", errorArgs.mErrorModule);
            params.put("sa", String.valueOf(errorArgs.mEventId));

            eventReporter.sendEvent(4001,params);
        }
    }

    /**
     * Encodes whether a local view is set as "valid" "1" or "0".
     */
    public static void sendSetLocalViewEvent(AlivcEventReporter eventReporter, boolean localView){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("valid", String.valueOf(localView ? 1 :0));
            eventReporter.sendEvent(2036,params);
        }
    }

    /**
     * Adds the remote user's uid beside the "valid" flag, so each remote view is reported per
     * user.
     */
    public static void sendSetRemoteViewEvent(AlivcEventReporter eventReporter, String uid, boolean remoteView){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("valid", String.valueOf(remoteView ? 1 :0));
            params.put("uid", uid);
            eventReporter.sendEvent(2037,params);
        }
    }

    /**
     * The literal 2038 is the same value as START_PREVIEW_EVENT_ID. The preview result is sent as
     * "succ".
     */
    public static void sendStartPreViewEvent(AlivcEventReporter eventReporter, boolean localPreView){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("succ", String.valueOf(localPreView ? 1 :0));
            eventReporter.sendEvent(2038,params);
        }
    }

    public static void sendStopPreViewEvent(AlivcEventReporter eventReporter){
        if (eventReporter != null){
            simplifyReportEvent(eventReporter, 2039);
        }
    }

    public static void sendChangeResolutionModeEvent(AlivcEventReporter eventReporter, String resolution){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("resolution", resolution);
            eventReporter.sendEvent(2040,params);
        }
    }

    public static void sendBeautyOnEvent(AlivcEventReporter eventReporter, boolean beautyEnable){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("on", beautyEnable ? "1" : "0");
            eventReporter.sendEvent(2041,params);
        }
    }

    /**
     * Requires non-null params when a reporter is given. Seven beauty fields are converted with
     * String.valueOf and sent under short keys in a single event, 2042.
     */
    public static void sendBeautyParamsEvent(AlivcEventReporter eventReporter, AlivcBeautyParams params){
        if (eventReporter != null){
            Map<String,String> pair = new HashMap<>();
            pair.put("bw", String.valueOf(params.beautyWhite));
            pair.put("bbu", String.valueOf(params.beautyBuffing));
            pair.put("btf", String.valueOf(params.beautySlimFace));
            pair.put("bbe", String.valueOf(params.beautyBigEye));
            pair.put("bsf", String.valueOf(params.beautyShortenFace));
            pair.put("bcp", String.valueOf(params.beautyCheekPink));
            pair.put("br", String.valueOf(params.beautyRuddy));
            eventReporter.sendEvent(2042,pair);
        }
    }

    public static void sendCustomFilterEvent(AlivcEventReporter eventReporter){
        if (eventReporter != null){
            simplifyReportEvent(eventReporter, 2043);
        }
    }

    public static void sendCustomDetectEvent(AlivcEventReporter eventReporter){
        if (eventReporter != null){
            simplifyReportEvent(eventReporter, 2044);
        }
    }

    public static void sendSwitchCameraEvent(AlivcEventReporter eventReporter){
        if (eventReporter != null){
            simplifyReportEvent(eventReporter, 2045);
        }
    }

    public static void sendAutoFocusEvent(AlivcEventReporter eventReporter, boolean autoFocus){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("af", autoFocus ? "1" : "0");
            eventReporter.sendEvent(2046,params);
        }
    }

    /**
     * x and y are converted with String.valueOf(float), so 0.5f is sent as "0.5". The adjust flag
     * reuses key "af", which sendAutoFocusEvent also uses, but under a different id.
     */
    public static void sendAdjustFocusEvent(AlivcEventReporter eventReporter, boolean adjust, float x, float y){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("af", adjust ? "1" : "0");
            params.put("x", String.valueOf(x));
            params.put("y", String.valueOf(y));
            eventReporter.sendEvent(2047,params);
        }
    }

    /**
     * The zoom methods send one int each: "zoom" under 2048, "mz" (maximum) under 2049 and "cz"
     * (current) under 2050.
     */
    public static void sendCameraZoomEvent(AlivcEventReporter eventReporter, int zoom){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("zoom", String.valueOf(zoom));
            eventReporter.sendEvent(2048,params);
        }
    }

    public static void sendCameraMaxZoomEvent(AlivcEventReporter eventReporter, int maxZoom){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("mz", String.valueOf(maxZoom));
            eventReporter.sendEvent(2049,params);
        }
    }

    public static void sendCameraCurZoomEvent(AlivcEventReporter eventReporter, int zoom){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("cz", String.valueOf(zoom));
            eventReporter.sendEvent(2050,params);
        }
    }

    public static void sendCameraFlashEvent(AlivcEventReporter eventReporter, boolean flash){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("on", flash ? "1" : "0");
            eventReporter.sendEvent(2051,params);
        }
    }

    /**
     * Sends mute as "1" or "0" under key "mute" with id 2052.
     */
    public static void sendMuteEvent(AlivcEventReporter eventReporter, boolean mute){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("mute", mute ? "1" : "0");
            eventReporter.sendEvent(2052,params);
        }
    }

    /**
     * Sends the camera id unchanged as the position value "pos".
     */
    public static void sendCameraPositionEvent(AlivcEventReporter eventReporter, int cameraId){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("pos", String.valueOf(cameraId));
            eventReporter.sendEvent(2053,params);
        }
    }

    /**
     * Sends the scaling mode int as given under key "mode". No mapping to names happens here.
     */
    public static void sendScalingModeEvent(AlivcEventReporter eventReporter, int scalingMode){
        if (eventReporter != null){
            Map<String,String> params = new HashMap<>();
            params.put("mode", String.valueOf(scalingMode));
            eventReporter.sendEvent(2035,params);
        }
    }

    public static void sendPauseEvent(AlivcEventReporter eventReporter){
        if (eventReporter != null){
            simplifyReportEvent(eventReporter, 2029);
        }
    }

    public static void sendResumeEvent(AlivcEventReporter eventReporter){
        if (eventReporter != null){
            simplifyReportEvent(eventReporter, 2030);
        }
    }


    /**
     * Defaults used by the enter-room overload of sendEvent. The role default "audience" equals
     * the name of AlivcLiveRole.ROLE_AUDIENCE.
     */
    public static class EnterRoomArgs{
        public boolean joined = true;
        public String role = "audience";
        public boolean afsm = false;
        public long enterDuration = 0;
        public String requestId;
        public String region;
    }

    /**
     * Argument holder for error reports. The module defaults to the room module, so an error with
     * no module set is reported as coming from the room. mErrorCode and mEventId default to 0.
     */
    public static class RoomErrorArgs {
        public int mErrorCode;
        public String mErrorMsg;
        public String mErrorModule = AlivcModule.ModuleRoom.getModule();
        public int mEventId;
    }
}
