package com.alivc.live.detect;

import android.content.Context;

/*
 * Stand-in for the Aliyun beauty plugin class com.alivc.live.detect.TaoFaceFilter (face detection), which is not served by any
 * repository. Plain version: no image processing; frames and textures pass through unchanged.
 */
public class TaoFaceFilter {
    public TaoFaceFilter(Context context) {
    }

    public void customDetectCreate() {
    }

    public long customDetectProcess(long data, int width, int height, int rotation, int cameraId, long extra) {
        return 0;
    }

    public void customDetectDestroy() {
    }
}
