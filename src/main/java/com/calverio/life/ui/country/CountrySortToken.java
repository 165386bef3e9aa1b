/*
 * All three fields start as empty strings rather than null.
 */
package com.calverio.life.ui.country;

//排序的token，包含简拼，全拼，中文
public class CountrySortToken {
    public String simpleSpell = "";
    public String wholeSpell = "";
    public String chName = "";
}
