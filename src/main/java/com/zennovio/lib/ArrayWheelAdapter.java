package com.zennovio.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a WheelView, shown by their text; maxLength (when given) cuts longer texts.
 */
public class ArrayWheelAdapter<T> {

    private final ArrayList<T> items;
    private final int maxLength;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this(items, -1);
    }

    public ArrayWheelAdapter(ArrayList<T> items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    List<String> items() {
        List<String> l = new ArrayList<>();
        for (T t : items) {
            String s = String.valueOf(t);
            l.add(maxLength > 0 && s.length() > maxLength ? s.substring(0, maxLength) : s);
        }
        return l;
    }
}
