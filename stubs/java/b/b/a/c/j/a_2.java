// Stand-in for the Aliyun live-room SDK module's message-type constants (obfuscated b.b.a.c.j.a, renamed
// a_2 by the decompiler; notes/B-deps.md §2), which no public repository serves. Only what the project
// reads (com/aliyun/alivclive/room/chatlist/ailp/AILPChatListRecyclerViewAdapter: c, d); the values are
// chosen apart from AlivcLiveMessageInfo.AlivcMsgType's.
package b.b.a.c.j;

public class a_2 {

    public static final int c = 101;

    public static final int d = 102;
}
