/*
 * Serializable category: id and name are private with getters, while enName and img are public
 * fields.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 文章分类.
 */
public class CategoryModel implements Serializable {

    private String id;
    private String name;
    public String enName;
    public String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
