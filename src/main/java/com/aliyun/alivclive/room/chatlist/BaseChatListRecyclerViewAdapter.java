/*
 * Buffers incoming chat items and adds them to a RecyclerView list only while the view is scrolled
 * to the bottom, keeping the list near a size cap. addNewItem queues into newItems; commitNewItems
 * then either appends that batch to the shown items, trimming the oldest, or parks it in
 * pendingItems. flushPendingItems later moves the parked items into the list, redraws and scrolls
 * down. List changes lock on the adapter, and recyclerView is set on attach; until then nothing
 * counts as scrolled to the bottom.
 */
package com.aliyun.alivclive.room.chatlist;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alivclive.room.chatlist.ailp.ChatEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChatListRecyclerViewAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    /**
     * Static, so setMaxItemCount changes the limits for every adapter of every subclass.
     */
    protected static int maxItemCount = 100;
    protected static int cacheLimit = 100;

    public void setMaxItemCount(int count) {
        synchronized (this) {
            maxItemCount = count;
            cacheLimit = count;
        }
    }

    private List<T> items = new ArrayList<>();
    // Items held back while the list is not scrolled to the bottom
    private List<T> pendingItems = new ArrayList<>();
    private List<T> newItems = new ArrayList<>();
    protected RecyclerView recyclerView;

    protected List<T> getItems() {
        return items;
    }

    protected int getCacheLimit() {
        return cacheLimit;
    }

    public boolean isScrolledToBottom() {
        if (recyclerView == null) {
            return false;
        }
        // At the bottom when the visible extent plus the offset reaches the range, e.g. extent 500
        // + offset 1500 >= range 2000.
        return (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());
    }

    public void commitNewItems() {
        synchronized (this) {
            if (isScrolledToBottom()) {
                int begin = items.size();
                items.addAll(newItems);
                if (items.size() != 0) {
                    notifyItemRangeInserted(begin, items.size() - begin);
                }
                // Drops the oldest items from the front, e.g. max 100 and size 103 removes index 0
                // three times.
                if (items.size() > maxItemCount) {
                    int delete = items.size() - maxItemCount;
                    for (int i = 0; i < delete; i++) {
                        items.remove(0);
                        notifyItemRemovedAt(0);
                    }
                }
                scrollToBottom();
            } else if (pendingItems.size() < maxItemCount) {
                pendingItems.addAll(newItems);
            }
            newItems.clear();
        }
    }

    public void scrollToBottom() {
        try {
            synchronized (this) {
                if (recyclerView != null) {
                    // Position items.size() is one past the last item; any exception from the
                    // scroll is swallowed.
                    recyclerView.smoothScrollToPosition(items.size());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        synchronized (this) {
            if (items == null) {
                return 0;
            }
            return items.size();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }


    /**
     * Removals are reported only while at the bottom.
     */
    private void notifyItemRemovedAt(int position) {
        if (isScrolledToBottom()) {
            notifyItemRemoved(position);
        }
    }

    public void addNewItem(T item) {
        synchronized (this) {
            newItems.add(item);
        }
    }

    public void flushPendingItems() {
        try {
            synchronized (this) {
                if (recyclerView == null) {
                    return;
                }
                if (pendingItems.size() == 0) {
                    return;
                }
                int size = pendingItems.size();
                for (int i = 0; i < size; i++) {
                    T item = pendingItems.get(i);
                    // Removes one oldest item per add once the size exceeds the limit, e.g. limit
                    // 100, size 101 goes to 100, then the add makes 101.
                    if (items.size() > getCacheLimit()) {
                        items.remove(0);
                    }
                    items.add(item);
                }
                pendingItems.clear();
                // A full refresh covers the inserts and removals made above without per-item
                // notifications.
                notifyDataSetChanged();
                scrollToBottom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook for subclasses to react to chat events.
     */
    public void onChatEvent(ChatEvent event) {

    }

}
