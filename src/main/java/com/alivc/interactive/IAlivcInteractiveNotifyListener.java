/*
 * Callbacks for a room's like, chat, custom-message and chat-ban events, each handed the concrete
 * AlivcInteractiveWidget that raised it.
 */
package com.alivc.interactive;

import com.alivc.interactive.impl.AlivcInteractiveWidget;

/** Interaction events of a room: likes, chat, custom messages and chat bans. */
public interface IAlivcInteractiveNotifyListener {
    void onNotifyLike(AlivcInteractiveWidget widget, int likeCount);

    void onNotifyChatMsg(AlivcInteractiveWidget widget, String uid, String content, String userData);

    void onNotifyCustomMsg(AlivcInteractiveWidget widget, String content);

    void onNotifyAllowChat(AlivcInteractiveWidget widget, String roomId, String uid);

    /**
     * type says whether the ban lasts until endTime or has no end.
     */
    void onNotifyForbidChat(AlivcInteractiveWidget widget, String roomId, String uid, AlivcInteractiveForbidChatType type, long endTime);
}
