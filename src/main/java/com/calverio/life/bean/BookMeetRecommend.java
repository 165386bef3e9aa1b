/*
 * One recommended group on the lecture page: a title, the category id it belongs to, and the
 * BookMeetBean entries listed under it.
 */
package com.calverio.life.bean;

import java.util.List;

/**
 * 类描述 听见讲座推荐列表
 */
public class BookMeetRecommend {

    /**
     * The list is stored and returned as the same object.
     */
    private List<BookMeetBean> bookList;
    private String categoryId;
    private String title;

    public List<BookMeetBean> getBookList() {
        return bookList;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setBookList(List<BookMeetBean> bookList) {
        this.bookList = bookList;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
