package com.alivc.component.custom;

/*
 * Stand-in for the Aliyun live pusher SDK interface com.alivc.component.custom.AlivcLivePushCustomFilter (custom face detect / beauty filter hooks), which is not served by any
 * repository. Only the callback shape; nothing calls it here.
 */
public interface AlivcLivePushCustomFilter {
    void customFilterCreate();

    void customFilterUpdateParam(float faceWidth, float faceHeight, float beautyWhite, float beautyBuffing, float ruddyStrength, float brigheyeStrength, float cheekPinkStrength);

    void customFilterSwitch(boolean enable);

    int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra);

    void customFilterDestroy();
}
