// Stand-in for the live-room SDK module's message-type constants (no public artifact; the first commit
// imports them as the obfuscated b.b.a.c.j.a). Only what the project reads
// (com/aliyun/alivclive/room/chatlist/ailp/AILPChatListRecyclerViewAdapter: c, d); the values are chosen
// apart from AlivcLiveMessageInfo.AlivcMsgType's. c and d keep their obfuscated names: the adapter only
// shows the text of such messages, which does not tell what the two kinds are.
package live.room.sdk.message;

public class MessageType {

    public static final int c = 101;

    public static final int d = 102;
}
