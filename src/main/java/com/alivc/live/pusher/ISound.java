package com.alivc.live.pusher;

/** Sound part of the pusher interface. */
public interface ISound {
}
