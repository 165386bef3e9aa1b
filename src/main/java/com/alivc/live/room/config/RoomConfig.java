/*
 * Holds a like-report interval that starts at 1 and is stored without checks, plus a PusherConfig
 * reference that stays null because nothing here assigns it.
 */
package com.alivc.live.room.config;

import com.alivc.live.pusher.PusherConfig;

public class RoomConfig {

    private static  int REPORT_LIKE_INTERVAL_IN_S = 1;
    private int mReportLikeInterval = REPORT_LIKE_INTERVAL_IN_S;

    private PusherConfig mPusherConfig = null;

    public RoomConfig() {

    }

    public PusherConfig getPusherConfig() {
        return mPusherConfig;
    }

    public int getReportLikeInterval() {
        return mReportLikeInterval;
    }

    public void setReportLikeInterval(int interval){
        mReportLikeInterval = interval;
    }
}
