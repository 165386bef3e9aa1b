package com.alivc.live.pusher;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.live.base.AlivcSurfaceView;
import com.alivc.live.base.IAlivcBase;
import com.alivc.live.base.IAlivcCallback;

/**
 * @Brief 视频推流接口
 * 常用场景举例：
 * es1：开始预览：{@link IPusher#startPreview(IAlivcCallback)}
 * es2：停止预览：{@link IPusher#stopPreview()}
 */
public interface IPusher extends ICamera, ISound, IBeauty, IAlivcBase {

    /**
     * 设置本地预览的view.
     *
     * @param view {@link AlivcSurfaceView} 预览视图
     */
    void setLocalView(AlivcSurfaceView view) throws IllegalArgumentException;

    /**
     * Stop preview.
     */
    void stopPreview() throws IllegalStateException;

    /**
     * Start preview.
     *
     * @param listener {@link IAlivcCallback} 成功失败回调
     */
    void startPreview(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> listener) throws IllegalStateException;

    /**
     * Change the resolution when pushing stream.
     *
     * @param resolution {@link AlivcResolutionMode } 分辨率模式
     */
    void changePushResolutionMode(AlivcResolutionMode resolution);

    /**
     *  Use this method to reconnect immediately if need.
     * @param listener {@link IAlivcCallback} 成功失败回调
     * @throws IllegalStateException
     */
    void reconnect(IAlivcCallback<AlivcCommonSuccess,AlivcCommonError> listener) throws IllegalStateException;

    /**
     * 设置推流器回调监听,用此接口可监听错误信息、状态信息等
     * @param listener {@link IAlivcPusherNotifyListener} 推流器回调监听
     */
    void setPusherNotifyListener(IAlivcPusherNotifyListener listener);
}
