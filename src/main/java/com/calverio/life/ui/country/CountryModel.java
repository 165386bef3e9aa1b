/*
 * Holds one country entry for a sortable list: its name, dialling number, sort key and an optional
 * picture. The constructor also stores a copy of the number without dashes or whitespace.
 */
package com.calverio.life.ui.country;

import android.graphics.drawable.Drawable;

public class CountryModel {

    public String countryName;

    public String countryNumber;
    public String simpleCountryNumber;
    public String countrySortKey;

    public Drawable contactPhoto;

    public CountryModel(String contactName, String countryNumber, String sortKey) {
        this.countryName = contactName;
        this.countryNumber = countryNumber;
        this.countrySortKey = sortKey;
        // A null number leaves the simple number null; for example, "1-684" becomes "1684".
        if (countryNumber != null)
            simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", "");
    }

}
