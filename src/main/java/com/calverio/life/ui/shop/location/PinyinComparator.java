/*
 * Sorts SortModel rows by their sort letters: the current-location row comes first, then the
 * recently-visited row, then "@", then the remaining letters in String order, and "#" comes last.
 * Equal sort letters compare as 0. Callers only read the sign of the result, so the magnitudes 2
 * and 3 carry no extra meaning.
 */
package com.calverio.life.ui.shop.location;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {

        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o2.getSortLetters().equals("当前定位城市")) {
            return 2;
        } else if (o1.getSortLetters().equals("当前定位城市")) {
            return -2;
        } else if (o2.getSortLetters().equals("最近访问城市")) {
            return 3;
        } else if (o1.getSortLetters().equals("最近访问城市")) {
            return -3;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            // Plain String.compareTo, so "A" sorts before "B".
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
