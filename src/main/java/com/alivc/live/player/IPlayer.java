package com.alivc.live.player;

/** Player operations shared by the player and the live room. */
public interface IPlayer {
    void setScalingMode(AlivcLiveScalingMode mode);
}
