/*
 * Shows a screen built from the activity_no_discern layout on top of the base titled activity, and
 * sets its top title text to an empty string.
 */
package com.calverio.life.core.activity;

import android.os.Bundle;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;

public class NoDiscernActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_discern);
        setTopTxt("");
    }
}
