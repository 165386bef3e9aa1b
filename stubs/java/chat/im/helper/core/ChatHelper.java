package chat.im.helper.core;

import android.app.Activity;

/*
 * Stand-in for chat.im.helper.core.ChatHelper (IM helper module of the chat SDK, no public
 * artifact): the app-wide helper that is set up with the current activity once the user has
 * signed in to the IM service (EMClient). No IM service here: init only keeps the activity.
 */
public class ChatHelper {

    private static ChatHelper instance;
    private Activity activity;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }
}
