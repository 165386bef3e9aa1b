// Stand-in for the live-room SDK module's listener live.room.sdk.listener.OnCloseRoomClickListener
// (no public artifact). Only what the project calls (core/study/share/ShareLiveActivity).
package live.room.sdk.listener;

/** Told when the user closes the live room, or is kicked out of it. */
public interface OnCloseRoomClickListener {

    void onClose();

    void onKickOut();
}
