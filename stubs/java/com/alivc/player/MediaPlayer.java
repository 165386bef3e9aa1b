package com.alivc.player;

/*
 * Stand-in for the Aliyun live player SDK class com.alivc.player.MediaPlayer (listener types and constants) (com.alivc.player, a video renderer), which is not served by any
 * repository. Plain version: no decoding or drawing; it moves through the player states and calls the listeners.
 */
public interface MediaPlayer {
    /** Info "what" codes passed to MediaPlayerInfoListener. */
    int MEDIA_INFO_FIRST_FRAME = 3;
    int MEDIA_INFO_BUFFERING_START = 101;
    int MEDIA_INFO_BUFFERING_END = 102;

    enum MediaType {
        Live,
        Vod
    }

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT,
        VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    enum PlayerState {
        Idle,
        Prepared,
        Started,
        Paused,
        Stopped,
        Completed,
        Error
    }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerStoppedListener {
        void onStopped();
    }

    interface MediaPlayerErrorListener {
        void onError(int errCode, String err);
    }

    interface MediaPlayerInfoListener {
        void onInfo(int what, int extra);
    }
}
