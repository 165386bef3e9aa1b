// Stand-in for com.hyphenate.chat.EMMessage of the Hyphenate (Easemob) IM SDK (see EMClient): one IM
// message. The project only passes it through EMMessageListener, so it has no members here.
package com.hyphenate.chat;

public class EMMessage {
}
