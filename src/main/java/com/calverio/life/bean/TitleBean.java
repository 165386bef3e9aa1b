/*
 * Holds a titled row with an id, a title, a more text and a more flag, all set together by the
 * only constructor. No no-argument constructor exists.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class TitleBean implements Serializable {
    private String id ;
    private String title ;
    private String more;
    private boolean isMore ;

    public TitleBean(String id, String title, String more, boolean isMore) {
        this.id = id;
        this.title = title;
        this.more = more;
        this.isMore = isMore;
    }

    public String getId() {
        return id;
    }

    public String getMore() {
        return more;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This overload takes a boolean and sets the flag read by isMore(), while setMore(String) sets
     * the text read by getMore(). A null argument can only bind to the String version.
     */
    public void setMore(boolean more) {
        isMore = more;
    }
}
