/*
 * Each reporter takes an id from a class-wide counter; sendEvent copies the common values set by
 * the setters, lets the call's params override a shared key, and keeps the event in a list.
 */
package com.alivc.conan.event;

import com.alivc.conan.AlivcSDKEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.event.AlivcEventReporter (Aliyun event reporting), which is not served by any
 * repository. Plain in-memory version: each sent event is kept (id and parameters), nothing is uploaded.
 */
public class AlivcEventReporter {
    private static long sNextId = 1;

    /** One reported event. */
    public static class Event {
        public final int id;
        public final Map<String, String> params;

        Event(int id, Map<String, String> params) {
            this.id = id;
            this.params = params;
        }
    }

    private final long mId;
    private final List<Event> mEvents = new ArrayList<>();
    private final Map<String, String> mCommon = new HashMap<>();
    private String mSessionId = UUID.randomUUID().toString();
    private AlivcEventReporterListener mListener;
    private AlivcSDKEnvironment mEnvironment = AlivcSDKEnvironment.EN_ONLINE;

    public AlivcEventReporter(AlivcEventReporterConfig config) {
        synchronized (AlivcEventReporter.class) {
            mId = sNextId++;
        }
    }

    public long getEventReporterId() {
        return mId;
    }

    public String refreshSessionId() {
        mSessionId = UUID.randomUUID().toString();
        return mSessionId;
    }

    public void setEventReportListener(AlivcEventReporterListener listener) {
        mListener = listener;
    }

    public void setAliyunAppId(String appId) {
        mCommon.put("app_id", appId);
    }

    public void setSDKVersion(String version) {
        mCommon.put("sdk_version", version);
    }

    public void setBuildIdCommitIdString(String buildId) {
        mCommon.put("build_id", buildId);
    }

    public void setSubModuleName(String name) {
        mCommon.put("sub_module", name);
    }

    public void setAlivcRole(String role) {
        mCommon.put("role", role);
    }

    public void setSDKEnvironment(AlivcSDKEnvironment environment) {
        mEnvironment = environment;
    }

    public void updateUserId(String userId) {
        mCommon.put("user_id", userId);
    }

    public void updateTraceId(String traceId) {
        mCommon.put("trace_id", traceId);
    }

    public void updateRoomId(String roomId) {
        mCommon.put("room_id", roomId);
    }

    public void updateVideoUrl(String url) {
        mCommon.put("video_url", url);
    }

    public synchronized void sendEvent(int eventId, Map<String, String> params) {
        Map<String, String> all = new HashMap<>(mCommon);
        if (params != null) {
            all.putAll(params);
        }
        mEvents.add(new Event(eventId, all));
    }

    public void sendOnceEvent() {
        // This and sendCyclistEvent record only the common values, under event ids 0 and 1.
        sendEvent(0, null);
    }

    public void sendCyclistEvent() {
        sendEvent(1, null);
    }

    /** The events sent so far (kept in memory). */
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(mEvents);
    }

    public void destory() {
    }
}
