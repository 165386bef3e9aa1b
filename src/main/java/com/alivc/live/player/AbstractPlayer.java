/*
 * Declares the live player's operations as abstract methods: url setup, view binding, start, stop,
 * reconnect, muting, scaling and listener registration, plus pause, resume and release from
 * IAlivcBase. No state or code is shared here. Start, stop and reconnect report asynchronously
 * through IAlivcCallback, and several operations also declare unchecked exceptions they may throw
 * on the calling thread.
 */
package com.alivc.live.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.log.AlivcLog;
import com.alivc.live.base.AlivcError;
import com.alivc.live.base.AlivcModule;
import com.alivc.live.base.AlivcSurfaceView;
import com.alivc.live.base.HeartBeatEvent;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.base.IAlivcErrorListener;
import com.alivc.live.pusher.SurfaceStatus;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.AliyunErrorCode;
import com.alivc.player.MediaPlayer;
import java.util.HashMap;
import java.util.Map;
import com.alivc.live.base.IAlivcBase;

/**
 * Base of AlivcPlayer: the operations it overrides, as abstract methods (the class is missing from the
 * first commit; written from its one subclass).
 */
public abstract class AbstractPlayer implements IPlayer, IAlivcBase {
    public abstract AlivcPlayerState getPlayerState();
    public abstract String getPlayUrlExpireTime();
    public abstract void init(Context context) throws IllegalArgumentException;
    public abstract void pause();
    public abstract void reconnect(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> listener) throws IllegalStateException;
    public abstract void release();
    public abstract void reset();
    public abstract void resume();
    public abstract void setErrorListener(IAlivcErrorListener errorListener);
    public abstract void setMute(boolean mute);
    public abstract void setNetworkListener(IPlayerNetworkListener listener);
    /**
     * The expiry travels as a String next to the url, the same type getPlayUrlExpireTime returns.
     */
    public abstract void setPlayUrl(String playUrl, String expireTime) throws IllegalArgumentException;
    public abstract void setPlayerNotifyListener(IAlivcPlayerNotifyListener playerNotifyListener);
    /**
     * This is the one method here keyed by a user id, which is passed together with the view.
     */
    public abstract void setRemoteView(String uid, AlivcSurfaceView view) throws IllegalArgumentException;
    public abstract void setScalingMode(AlivcLiveScalingMode mode);
    /**
     * On success the callback receives an IPlayer rather than a success object; stopPlay's raw
     * IAlivcCallback carries no such typing.
     */
    public abstract void startPlay(IAlivcCallback<IPlayer, AlivcCommonError> listener) throws IllegalStateException, IllegalArgumentException;
    public abstract void stopPlay(IAlivcCallback listener) throws IllegalStateException;
}
