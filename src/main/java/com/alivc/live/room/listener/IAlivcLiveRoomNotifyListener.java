/*
 * Callbacks for server-side mic, stream-ban and kick events, each giving the AlivcLiveRoom and the
 * affected user id.
 */
package com.alivc.live.room.listener;

import com.alivc.live.room.impl.AlivcLiveRoom;

/** Room events that come from the server's messages. */
public interface IAlivcLiveRoomNotifyListener {
    void onNotifyUpMic(AlivcLiveRoom room, String uid);

    void onNotifyDownMic(AlivcLiveRoom room, String uid);

    void onForbidStream(AlivcLiveRoom room, String uid);

    void onNotifyKickoutUser(AlivcLiveRoom room, String uid, String reason);
}
