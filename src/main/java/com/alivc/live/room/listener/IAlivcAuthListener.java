package com.alivc.live.room.listener;

import com.alivc.auth.AlivcSts;
import com.alivc.live.room.interactive.impl.AlivcInteractiveLiveRoom;

/** STS token expiry of an interactive live room. */
public interface IAlivcAuthListener {
    void onStsTokenCloseExpire(AlivcInteractiveLiveRoom room, AlivcSts sts);

    void onSTSTokenExpired(AlivcInteractiveLiveRoom room, AlivcSts sts);
}
