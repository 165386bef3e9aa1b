package com.calverio.life.ui.activity;

import android.app.Activity;

/**
 * A screen that MainDetailActivity's ad grid opens with the extras categoriesCode (an ad's category); the first commit
 * holds nothing of it, so it is written from that caller: it has no members of its own.
 */
public class SaleChildrenActivity extends Activity {
}
