// Stand-in for com.aliyun.vodplayer.media.IAliyunVodPlayer of the Aliyun VOD player SDK (not served
// by any registry): the player state enum and listener interfaces.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Released, Error
    }

    interface OnPreparedListener { void onPrepared(); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnErrorListener { void onError(int code, int extra, String msg); }

    interface OnLoadingListener {
        void onLoadStart();
        void onLoadProgress(int percent);
        void onLoadEnd();
    }

    interface OnBufferingUpdateListener { void onBufferingUpdate(int percent); }

    interface OnSeekCompleteListener { void onSeekComplete(); }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);
        void onChangeQualityFail(int code, String msg);
    }
}
