package com.alivc.live.pusher;

/** Camera part of the pusher interface. */
public interface ICamera {
}
