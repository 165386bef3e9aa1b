package com.zennovio.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of choices (AreaWheelOptions' province, city and area wheels): the adapter's items, the
 * current item, cyclic scrolling, a unit label and the listeners told when the item changes.
 */
public class WheelView extends NumberPicker {

    /** The text size the caller asks for. */
    public int TEXT_SIZE;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        List<String> items = adapter.items();
        // the old values must fit the new range before the displayed values change
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        setValue(0);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setLabel(String label) {
        setContentDescription(label);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        changingListeners.add(listener);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener l : changingListeners) {
                    l.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }
}
