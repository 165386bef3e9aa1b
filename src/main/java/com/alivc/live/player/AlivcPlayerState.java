/*
 * Defines the SDK's player states and getPlayerState, which translates a
 * com.alivc.player.MediaPlayer state into one of them.
 */
package com.alivc.live.player;

/** Player states, mapped from the media player's own state. */
public enum AlivcPlayerState {
    IDLE,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR;

    public static AlivcPlayerState getPlayerState(com.alivc.player.MediaPlayer.PlayerState state) {
        // A null state is read as IDLE rather than throwing.
        if (state == null) {
            return IDLE;
        }
        switch (state) {
            case Prepared:
                return PREPARED;
            case Started:
                return STARTED;
            case Paused:
                return PAUSED;
            case Stopped:
                return STOPPED;
            case Completed:
                return COMPLETED;
            case Error:
                return ERROR;
            // Any media player state not listed above also becomes IDLE.
            default:
                return IDLE;
        }
    }
}
