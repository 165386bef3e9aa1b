// Stand-in for com.hyphenate.chat.EMGroupManager of the Hyphenate (Easemob) IM SDK (see EMClient):
// no IM server here, so there are no groups. Only what the project calls.
package com.hyphenate.chat;

public class EMGroupManager {

    /** Loads the local groups into memory: there are none. */
    public void loadAllGroups() {
    }
}
