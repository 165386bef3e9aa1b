/*
 * Shows the room's viewers as a horizontal strip of avatars, wrapping a RoomViewerAdapter that
 * owns the list itself. Bulk data goes straight to the adapter's merge. Single changes go through
 * a main-looper Handler: removeViewer queues message 2 at a time spaced at least 150 ms after the
 * previous removal. handleMessage maps 1 to add and 2 to remove and calls postViewerChange, which
 * spaces changes again with its own timestamp and posts the real adapter call. lastHideTime and
 * lastShowTime pace the two stages on their own, and both use the uptime clock that Handler
 * scheduling expects.
 */
package com.aliyun.alivclive.room.roominfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alivc.live.room.listener.ViewCountUpdateListener;

import com.aliyun.alivclive.room.userlist.AlivcLiveUserInfo;
import com.aliyun.pusher.core.listener.OnViewerItemClickListener;
import com.calverio.life.R;

import java.util.List;

/**
 * @brief 观众列表类
 */
public class LiveRoomViewerListView extends FrameLayout {

    private Context context;

    private RecyclerView recyclerView;

    private RoomViewerAdapter adapter;

    private OnViewerItemClickListener itemClickListener;

    /**
     * Bound to the main looper, so the queued adapter and RecyclerView calls run on the UI thread
     * whatever thread removeViewer was called from.
     */
    private Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    AlivcLiveUserInfo userInfo = (AlivcLiveUserInfo) msg.obj;
                    switch (msg.what) {
                        case 1:
                            postViewerChange(userInfo, true);
                            break;
                        case 2:
                            postViewerChange(userInfo, false);
                            break;
                    }
                }
            };

    private long lastShowTime = 0;
    private long lastHideTime = 0;

    public LiveRoomViewerListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LiveRoomViewerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LiveRoomViewerListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_recycleview, this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // itemClickListener is still null here because initView runs inside the constructor.
        // setItemClickListener later passes the real listener to the adapter.
        adapter = new RoomViewerAdapter(context, itemClickListener);
        recyclerView.setAdapter(adapter);
        // Turns off the cross-fade on change notifications, so the range-changed refreshes the
        // adapter issues after each add or remove redraw at once.
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    /** 获取在线观众列表 */
    public List<AlivcLiveUserInfo> getOnlineUserList() {
        // Returns the adapter's own list, so changes made by the caller change what the strip
        // holds.
        return adapter.getData();
    }

    /** 设置数据 */
    public void setData(List<AlivcLiveUserInfo> data) {
        adapter.mergeData(data);
    }

    /** 设置观众列表项点击事件的监听。 监听事件作用于列表项中的 ImageView。 */
    public void setItemClickListener(OnViewerItemClickListener listener) {
        this.itemClickListener = listener;
        adapter.setItemClickListener(listener);
    }

    /** 设置观众人数刷新的监听 */
    public void setViewCountUpdateListener(ViewCountUpdateListener listener) {
        adapter.setViewCountListener(listener);
    }

    /**
     * 延迟 150ms 给列表添加或者删除该项，相邻两次变化至少间隔 150ms
     */
    private void postViewerChange(AlivcLiveUserInfo userInfo, boolean isAdd) {
        if (userInfo == null) {
            return;
        }
        // Each change runs 150 ms after lastShowTime. Example: calls at uptime 1000 and 1050. The
        // first sets lastShowTime to 1000 and runs at 1150. The second is within 150 ms, so it
        // moves to 1150 and runs at 1300.
        if (adapter != null) {
            long lastShowTime = SystemClock.uptimeMillis();
            if (lastShowTime - this.lastShowTime < 150) {
                lastShowTime = this.lastShowTime + 150;
            }
            this.lastShowTime = lastShowTime;
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    if (isAdd) {
                        adapter.addUser(userInfo);
                        // Scrolls to the front because addUser inserts the newcomer at index 0.
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        adapter.removeUser(userInfo);
                    }
                }
            }, this.lastShowTime + 150);
        }
    }

    public void removeViewer(AlivcLiveUserInfo userInfo) {
        // When the list is empty at call time, nothing is queued, so the adapter never reports a
        // -1 count change for this call.
        if (adapter.getData().size() == 0) return;
        long lastHideTime = SystemClock.uptimeMillis();
        if (lastHideTime - this.lastHideTime < 150) {
            lastHideTime = this.lastHideTime + 150;
        }
        this.lastHideTime = lastHideTime;

        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = userInfo;
        // Message times are on the uptimeMillis base, which is the same base as lastHideTime.
        handler.sendMessageAtTime(msg, this.lastHideTime);
    }

    public AlivcLiveUserInfo getViewerAt(int position) {
        return adapter.getUser(position);
    }
}
