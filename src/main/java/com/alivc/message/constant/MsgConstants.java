/*
 * Maps chat message type names to a publish topic and a priority, using two static HashMaps that
 * are filled once when the class loads and are only read afterwards, through getTopic and
 * getPriority.
 */
package com.alivc.message.constant;

import com.alivc.im.AlivcIMPriority;

import java.util.HashMap;
import java.util.Map;

public class MsgConstants {
    private static final String TYPE_CHAT = "Chat";
    private static final String TYPE_GIFT = "SendGift";
    private static final String TYPE_NOTICE = "Notice";
    private static final String TYPE_LIKE = "Like";
    private static final String TYPE_CUSTOM = "Custom";

    private static final String PUB_MSG_TOPIC = "MsgPub";
    private static final String RCV_MSG_TOPIC = "MsgRecv";
    private static final String GENERAL_MSG_TOPIC = "general";

    private static final Map<String, String> MAP = new HashMap<>();
    static {
        MAP.put(TYPE_CHAT, PUB_MSG_TOPIC);
        MAP.put(TYPE_GIFT, PUB_MSG_TOPIC);
        MAP.put(TYPE_NOTICE, GENERAL_MSG_TOPIC);
        MAP.put(TYPE_LIKE, GENERAL_MSG_TOPIC);
    }

    /**
     * Chat and SendGift give MsgPub, while Notice and Like give general. Custom has no entry, so
     * getTopic("Custom") returns null, as do unknown names, null and differently cased names such
     * as "chat".
     */
    public static String getTopic(String type) {
        return MAP.get(type);
    }

    private static final Map<String, AlivcIMPriority> PRIORITY_MAP = new HashMap<>();
    static {
        PRIORITY_MAP.put(TYPE_LIKE, AlivcIMPriority.MSG_PRIORITY_LOW);
        PRIORITY_MAP.put(TYPE_CHAT, AlivcIMPriority.MSG_PRIORITY_NORMAL);
        PRIORITY_MAP.put(TYPE_GIFT, AlivcIMPriority.MSG_PRIORITY_HIGH);
        PRIORITY_MAP.put(TYPE_NOTICE, AlivcIMPriority.MSG_PRIORITY_LOW);
        PRIORITY_MAP.put(TYPE_CUSTOM, AlivcIMPriority.MSG_PRIORITY_NORMAL);
    }

    /**
     * Every listed type, Custom included, has a priority; for example, SendGift gives
     * MSG_PRIORITY_HIGH. Any other name returns null.
     */
    public static AlivcIMPriority getPriority(String type) {
        return PRIORITY_MAP.get(type);
    }
}
