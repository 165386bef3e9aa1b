package com.alivc.interactive;

/** Kind of a chat ban: until an end time, or for ever. */
public enum AlivcInteractiveForbidChatType {
    ForbidChatTypeEndTime,
    ForbidChatTypeForever
}
