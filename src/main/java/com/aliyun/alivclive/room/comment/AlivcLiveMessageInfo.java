/*
 * Holds one live-room message as a mutable bean: an int type code, the text, the sender's name, id
 * and avatar, and flags for local origin and kick-out. The nested enum maps each kind of message
 * to a fixed int from 1 to 18. That int, not the enum, is what setType stores and getType returns,
 * so readers compare getType with getMsgType of the kind they want.
 */
package com.aliyun.alivclive.room.comment;

/**
 * 直播间聊天区的一条消息（聊天、点赞、禁言、进出房间、上下麦、系统/推荐消息等）。
 * It is posted on EventBus to the quiz list and kept in the chat list adapters.
 */
public class AlivcLiveMessageInfo {

    /** 消息类型, getMsgType() gives the int kept in the message. */
    public enum AlivcMsgType {
        /**
         * Codes run 1 to 18 and are stored as plain ints, so changing one changes which messages
         * built with the old number match a kind.
         */
        ALIVC_MESSAGE_TYPE_CHAT(1),
        ALIVC_MESSAGE_TYPE_LIKE(2),
        ALIVC_MESSAGE_TYPE_LOGIN(3),
        ALIVC_MESSAGE_TYPE_LOGOUT_ROOM(4),
        ALIVC_MESSAGE_TYPE_KICKOUT(5),
        ALIVC_MESSAGE_TYPE_FORBIDSENDMSG(6),
        ALIVC_MESSAGE_TYPE_ALLOWSENDMSG(7),
        ALIVC_MESSAGE_TYPE_FORBIDALLSENDMSG(8),
        ALIVC_MESSAGE_TYPE_ALLOWALLSENDMSG(9),
        ALIVC_MESSAGE_UP_MIC(10),
        ALIVC_MESSAGE_DOWN_MIC(11),
        ALIVC_STS_TOKEN_EXPIRED(12),
        ALIVC_STS_TOKEN_CLOSE_EXPIRED(13),
        ALIVC_FORBID_LIVE_STREAM(14),
        ALIVC_SYSTEM_MESSAGE(15),
        ALIVC_COLLEGE_MESSAGE(16),
        ALIVC_VIDEO_MESSAGE(17),
        ALIVC_SHOP_MESSAGE(18);

        /**
         * The number copied into a message's type field.
         */
        private final int type;

        AlivcMsgType(int type) {
            this.type = type;
        }

        public int getMsgType() {
            return type;
        }
    }

    /**
     * Starts at 0, which matches no kind until setType is called. The quiz list, for example,
     * drops such a message because only 1 counts as chat.
     */
    private int type;
    private String content;
    private String sendName;
    private String userId;
    private String avatar;
    /**
     * Both flags default to false.
     */
    private boolean isLocal;
    private boolean isKickout;

    /** 消息内容 */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 发送者昵称 */
    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    /** 消息类型 {@link AlivcMsgType#getMsgType()} */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 发送者id */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    /** 本地发出的消息 */
    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /** 发送者已被踢出 */
    public void setKickout(boolean isKickout) {
        this.isKickout = isKickout;
    }

    public boolean isKickout() {
        return isKickout;
    }
}
