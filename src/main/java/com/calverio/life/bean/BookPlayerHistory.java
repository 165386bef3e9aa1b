/*
 * Pairs a book id with lastDuration, the value last saved for that book. The constructor sets
 * both, and either can be changed later.
 */
package com.calverio.life.bean;

public class BookPlayerHistory {
    private String bookId;
    private int lastDuration;

    public BookPlayerHistory(String bookId, int lastDuration) {
        this.bookId = bookId;
        this.lastDuration = lastDuration;
    }

    public String getBookId() {
        return bookId;
    }

    public int getLastDuration() {
        return lastDuration;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setLastDuration(int lastDuration) {
        this.lastDuration = lastDuration;
    }
}
