package com.alivc.conan;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.AlivcSDKEnvironment (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public enum AlivcSDKEnvironment {
    EN_ONLINE,
    ENV_PRE,
    ENV_DAILY
}
