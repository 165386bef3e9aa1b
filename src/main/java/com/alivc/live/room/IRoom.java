package com.alivc.live.room;

/** Room part of the live room interface. */
public interface IRoom {
}
