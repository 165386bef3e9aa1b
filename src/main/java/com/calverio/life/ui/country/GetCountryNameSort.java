package com.calverio.life.ui.country;

/**
 * Gives the index letter of a country from its sort key (its spelling).
 */
public class GetCountryNameSort {

    /** The upper-case first letter of sortKey when it is a letter A-Z, "#" otherwise; null for no key. */
    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.trim().isEmpty()) {
            return null;
        }
        String letter = sortKey.trim().substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
