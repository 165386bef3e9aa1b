package com.alivc.conan;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.AlivcConanBusinessType (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public enum AlivcConanBusinessType {
    AlivcConanBusinessIlive
}
