/*
 * Wraps one saved article; getArticle returns null if no article was filled in.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 我收藏的文章.
 */
public class ShoucangModel implements Serializable {

    private MainItemModel article;

    public MainItemModel getArticle() {
        return article;
    }
}
