/*
 * A ToggleButton with no on/off captions whose checked state can be locked off; while checking is
 * disabled, setChecked calls are ignored and the button stays unchecked.
 */
package com.calverio.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.calverio.life.R;

public class TagView extends ToggleButton {

    private boolean mCheckEnable = true;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        setTextOn(null);
        setTextOff(null);
        setText("");
        setBackgroundResource(R.drawable.tag_bg);
    }

    public void setCheckEnable(boolean enable) {
        mCheckEnable = enable;
        if (!enable) {
            // Calls the parent directly, since the override below would now ignore the call.
            super.setChecked(false);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (mCheckEnable) {
            super.setChecked(checked);
        }
    }
}
