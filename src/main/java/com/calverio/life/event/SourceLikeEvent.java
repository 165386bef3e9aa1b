/*
 * Holds like data: a where code, index, adapterIndex, a like flag and a like count. Two
 * constructors fill it, and only the five-argument one sets adapterIndex. Every field has a
 * setter.
 */
package com.calverio.life.event;

public class SourceLikeEvent {
    private int where;
    private int index;
    private boolean isLike;

    /**
     * Returns 0 if the four-argument constructor built this object and setAdapterIndex() was never
     * called.
     */
    public int getAdapterIndex() {
        return adapterIndex;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Declared below some methods that use them; fields are still default-initialized before any
     * constructor body runs.
     */
    private int likeCount;
    private int adapterIndex;

    /**
     * Leaves adapterIndex at its default of 0.
     */
    public SourceLikeEvent(int where, int index, boolean isLike, int likeCount) {
        this.where = where;
        this.index = index;
        this.isLike = isLike;
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getWhere() {
        return where;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setAdapterIndex(int adapterIndex) {
        this.adapterIndex = adapterIndex;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    /**
     * The argument order (where, adapterIndex, index, ...) puts three ints in a row, so mixing
     * them up compiles silently; adapterIndex is passed second but assigned last.
     */
    public SourceLikeEvent(int where, int adapterIndex, int index, boolean isLike, int likeCount) {
        this.where = where;
        this.index = index;
        this.isLike = isLike;
        this.likeCount = likeCount;
        this.adapterIndex = adapterIndex;
    }
}
