package com.alivc.live.pusher;

/** Beauty modes of the room config. */
public enum AlivcBeautyMode {
    BEAUTY_LEVEL_NONE,
    BEAUTY_LEVEL_STANDARD,
    BEAUTY_LEVEL_PROFESSIONAL,
    BEAUTY_LEVEL_CUSTOM_CPU,
    BEAUTY_LEVEL_CUSTOM_GPU,
    BEAUTY_LEVEL_CUSTOM_CPU_GPU
}
