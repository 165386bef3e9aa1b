package com.alivc.live.filter;

/*
 * Stand-in for the Aliyun beauty plugin class com.alivc.live.filter.TaoBeautyFilter (GPU beauty filter), which is not served by any
 * repository. Plain version: no image processing; frames and textures pass through unchanged.
 */
public class TaoBeautyFilter {
    private boolean mEnabled = true;

    public void customFilterCreate() {
    }

    public void customFilterUpdateParam(float faceWidth, float faceHeight, float beautyWhite, float beautyBuffing, float ruddyStrength, float brigheyeStrength, float cheekPinkStrength) {
    }

    public void customFilterSwitch(boolean enable) {
        mEnabled = enable;
    }

    public int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra) {
        return inputTexture;
    }

    public void customFilterDestroy() {
    }
}
