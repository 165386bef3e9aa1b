package com.alivc.component.custom;

/*
 * Stand-in for the Aliyun live pusher SDK interface com.alivc.component.custom.AlivcLivePushCustomDetect (custom face detect / beauty filter hooks), which is not served by any
 * repository. Only the callback shape; nothing calls it here.
 */
public interface AlivcLivePushCustomDetect {
    void customDetectCreate();

    long customDetectProcess(long data, int width, int height, int rotation, int cameraId, long extra);

    void customDetectDestroy();
}
