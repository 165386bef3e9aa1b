package com.aliyun.alivclive.room.chatlist.ailp;

/** A chat-list event posted to the chat list adapters (onChatEvent); it carries no data. */
public class ChatEvent {
}
