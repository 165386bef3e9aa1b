// Stand-in for com.hyphenate.chat.EMChatManager of the Hyphenate (Easemob) IM SDK (see EMClient):
// no IM server here, so there are no conversations and no unread messages. Only what the project calls.
package com.hyphenate.chat;

public class EMChatManager {

    /** Unread messages over all conversations: none, as nobody is logged in to IM here. */
    public int getUnreadMessageCount() {
        return 0;
    }

    /** Loads the local conversations into memory: there are none. */
    public void loadAllConversations() {
    }

    /** Takes a listener for incoming messages; no IM server here, so none is ever delivered. */
    public void addMessageListener(com.hyphenate.EMMessageListener listener) {
    }

    public void removeMessageListener(com.hyphenate.EMMessageListener listener) {
    }
}
