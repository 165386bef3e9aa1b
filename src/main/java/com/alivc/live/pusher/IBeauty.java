package com.alivc.live.pusher;

/** Beauty part of the pusher interface. */
public interface IBeauty {
}
