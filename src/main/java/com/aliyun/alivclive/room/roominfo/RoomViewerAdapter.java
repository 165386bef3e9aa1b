/*
 * Adapter for the avatar strip that owns the viewer list. mergeData appends bulk data without
 * duplicate ids. addUser and removeUser handle one join or leave and first report +1 or -1 to the
 * ViewCountUpdateListener, so the count follows every event even when the list is capped or empty.
 * Those two call the listener without a null check, so setViewCountListener must come first. Bound
 * rows load the avatar and report their position on click.
 */
package com.aliyun.alivclive.room.roominfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import alivc.live.room.listener.ViewCountUpdateListener;
import alivc.live.room.utils.ImageLoader;

import com.aliyun.alivclive.room.userlist.AlivcLiveUserInfo;
import com.aliyun.pusher.core.listener.OnViewerItemClickListener;
import com.calverio.life.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 该类为直播间观众数据列表适配器 */
public class RoomViewerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AlivcLiveUserInfo> data = new ArrayList<>();
    private OnViewerItemClickListener itemClickListener;

    private ViewCountUpdateListener viewCountListener;

    public RoomViewerAdapter(Context context, OnViewerItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setItemClickListener(OnViewerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Also runs when the list is still empty, so the first batch is added as well, followed by a
     * full refresh. Entries with a null or empty user id are skipped, and entries whose id
     * is already present are skipped. New users are appended at the end.
     */
    public void mergeData(List<AlivcLiveUserInfo> newUsers) {
        // newUsers itself must not be null, or the for-each throws. Because matches are appended
        // to data as the loop goes, duplicates inside the same batch are caught too. Example: data
        // [A] and batch [B, A, null, B] give [A, B].
        if (data != null) {
            for (AlivcLiveUserInfo userInfo : newUsers) {
                if (data == null || userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
                    continue;
                }
                boolean isExists = false;
                for (AlivcLiveUserInfo info : data) {
                    if (userInfo.getUserId().equals(info.getUserId())) {
                        isExists = true;
                    }
                }
                if (!isExists) {
                    data.add(userInfo);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void addUser(AlivcLiveUserInfo userInfo) {
        synchronized (this) {
            viewCountListener.onViewCountChange(1);
            // At 30 entries the join is still counted but not shown, and a user already in the
            // list is not moved to the front either.
            if (getData().size() >= 30) {
                return;
            }
            boolean isExist = false;
            // userInfo and its user id must be non-null, or this call or the equals below throws.
            String userId = userInfo.getUserId();
            // Takes out any entry with the same id so that re-adding at index 0 moves a rejoining
            // user to the front with no duplicate row.
            Iterator<AlivcLiveUserInfo> iterator = data.iterator();
            while (iterator.hasNext()) {
                AlivcLiveUserInfo info = iterator.next();
                if (userId.equals(info.getUserId())) {
                    iterator.remove();
                    isExist = true;
                }
            }
            data.add(0, userInfo);
            notifyItemRangeInserted(0, 1);
            // Rows shift after the insert and each row's click listener holds its bind-time
            // position, so they are rebound. An unannounced removal above forces a full refresh
            // instead.
            if (!isExist) {
                notifyItemRangeChanged(0, data.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void removeUser(AlivcLiveUserInfo userInfo) {
        synchronized (this) {
            // Counted before the checks, so a null userInfo or an empty list still lowers the
            // count.
            viewCountListener.onViewCountChange(-1);
            if (getData().size() == 0) {
                return;
            }
            if (userInfo != null) {
                String userId = userInfo.getUserId();
                for (int i = 0; i < data.size(); i++) {
                    if (userId.equals(data.get(i).getUserId())
                            && i < data.size()) {
                        data.remove(data.get(i));
                        // Announces the removal, then rebinds the rows that moved up so their
                        // stored click positions match again.
                        notifyItemRangeRemoved(i, 1);
                        notifyItemRangeChanged(i, data.size() - 1);
                    }
                }
            }
        }
    }

    /**
     * Returns null past the end. A negative position throws from ArrayList.get.
     */
    public AlivcLiveUserInfo getUser(int position) {
        if (position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    /** 获得观众数据列表 */
    public List<AlivcLiveUserInfo> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, final int position) {
        if (data != null && data.size() > 0) {
            final AlivcLiveUserInfo viewerInfo = data.get(position);
            if (holder instanceof ViewerHolder) {
                ViewerHolder viewerHolder = (ViewerHolder) holder;
                if (viewerInfo != null) {
                    ImageLoader.loadImage(
                            context,
                            viewerInfo.getAvatar(),
                            ((ViewerHolder) holder).avatar);
                    viewerHolder.clickView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (itemClickListener != null) {
                                        // position is the index at bind time, which is why add and
                                        // remove issue range-changed notifications to rebind the
                                        // rows that moved.
                                        itemClickListener.onItemClick(position);
                                    }
                                }
                            });
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_viewer_list, parent, false);
        return new ViewerHolder(view);
    }

    /**
     * Holds the avatar image and the separate click_view that receives taps, both looked up once
     * from item_viewer_list.
     */
    class ViewerHolder extends RecyclerView.ViewHolder {

        ImageView avatar;

        ImageView clickView;

        public ViewerHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.viewer_avatar);
            clickView = itemView.findViewById(R.id.click_view);
        }
    }

    /**
     * Must be set before any addUser or removeUser call, because both call it without checking for
     * null.
     */
    public void setViewCountListener(ViewCountUpdateListener listener) {
        this.viewCountListener = listener;
    }
}
