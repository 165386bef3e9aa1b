/*
 * Holds three independent integer counts, one per named result type, each read and written through
 * its own getter and setter and 0 until set; nothing checks them.
 */
package com.calverio.life.bean;

public class FindSearchCount {
    private int article;
    private int flower;
    private int wallpaper;

    public int getArticle() {
        return this.article;
    }

    public int getFlower() {
        return this.flower;
    }

    public int getWallpaper() {
        return this.wallpaper;
    }

    public void setArticle(int article) {
        this.article = article;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }

    public void setWallpaper(int wallpaper) {
        this.wallpaper = wallpaper;
    }
}
