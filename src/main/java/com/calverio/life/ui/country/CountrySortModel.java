package com.calverio.life.ui.country;

/**
 * A country of the dialling-code list with its sort letter (the first letter of its spelling), as the
 * old login screens build it: new CountrySortModel(name, number, spelling), then sortLetters.
 */
public class CountrySortModel extends CountryModel {

    /** The index letter ("A".."Z", or "#"). */
    public String sortLetters;

    public CountrySortToken sortToken = new CountrySortToken();

    public CountrySortModel(String name, String number, String countrySortKey) {
        super(name, number, countrySortKey);
    }
}
