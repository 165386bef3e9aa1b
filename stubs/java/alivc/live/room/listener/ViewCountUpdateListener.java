package alivc.live.room.listener;

/*
 * Stand-in for alivc.live.room.listener.ViewCountUpdateListener (Aliyun live-room demo module, no
 * public artifact): told when the number of viewers in the viewer list changes (+1 / -1).
 */
public interface ViewCountUpdateListener {
    void onViewCountChange(int change);
}
