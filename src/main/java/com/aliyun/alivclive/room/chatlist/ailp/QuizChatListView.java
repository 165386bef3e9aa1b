/*
 * Shows an append-only vertical list of chat messages as white text rows. Both public add methods
 * go through the private add. It drops every message whose type is not the chat kind, appends the
 * rest to messages, and tells the inline adapter about the new last row before scrolling to it.
 * The adapter reads the same list for its count and each row's text, so the list should only
 * change through add and its notify call.
 */
package com.aliyun.alivclive.room.chatlist.ailp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alivclive.room.comment.AlivcLiveMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问区的消息列表: addRemoteMessage and addLocalMessage (the user's own) append a row
 * "name: content" and scroll to it. Only chat messages carry text; other kinds are not listed.
 */
public class QuizChatListView extends RecyclerView {

    /**
     * Backing data shared with the adapter below. Nothing here removes rows, so a row's position
     * is its insertion order.
     */
    private final List<AlivcLiveMessageInfo> messages = new ArrayList<>();

    public QuizChatListView(Context context) {
        this(context, null);
    }

    public QuizChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // The anonymous adapter has a single view type, and each row is a TextView built in code
        // rather than inflated from a layout.
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(14);
                tv.setPadding(20, 8, 20, 8);
                tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // TextView.
                return new ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // A null sender name shows only the content. Otherwise the row reads name, colon,
                // two spaces, then content, for example "Ann:  hi".
                AlivcLiveMessageInfo m = messages.get(position);
                ((TextView) holder.itemView).setText((m.getSendName() == null ? "" : m.getSendName() + ":  ") + m.getContent());
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    /** 远端消息 */
    public void addRemoteMessage(AlivcLiveMessageInfo messageInfo) {
        add(messageInfo);
    }

    /** 本地消息 */
    public void addLocalMessage(AlivcLiveMessageInfo messageInfo) {
        add(messageInfo);
    }

    private void add(AlivcLiveMessageInfo messageInfo) {
        // Compares the stored int with the chat kind's code, 1. Likes, logins, mic changes and
        // every other kind return here and are neither stored nor shown.
        if (messageInfo.getType() != AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_CHAT.getMsgType()) {
            return;
        }
        messages.add(messageInfo);
        // Notify comes before the scroll so the adapter's count already includes the new row. With
        // 3 messages held, the new one lands at index 3, which is what size - 1 gives.
        getAdapter().notifyItemInserted(messages.size() - 1);
        scrollToPosition(messages.size() - 1);
    }
}
