/*
 * Carries the submitted search keyword so each result page can reload with it.
 */
package com.calverio.life.event;

/**
 * 搜索页提交关键词后通知各个搜索结果页刷新.
 */
public class SearchRefEvent {

    private String searchStr;

    public SearchRefEvent(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getSearchStr() {
        return searchStr;
    }

}
