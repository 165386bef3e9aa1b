package com.calverio.life.ui.activity;

import android.app.Activity;

/**
 * A screen that MainDetailActivity's ad grid opens with the extras tagType, linkId (an ad's group); the first commit
 * holds nothing of it, so it is written from that caller: it has no members of its own.
 */
public class SaleHomeActivity extends Activity {
}
