package com.calverio.life.ui.activity;

import com.calverio.life.ui.personal.activity.SystemMessageActivity;

/**
 * System messages list, opened from the personal tab (PersonalFragmentGaiNew, row 2). It is the
 * screen of ui.personal.activity.SystemMessageActivity (paged system messages, opening a message by
 * its type, deleting), under the name its caller uses.
 */
public class MessageSysListActivity extends SystemMessageActivity {
}
