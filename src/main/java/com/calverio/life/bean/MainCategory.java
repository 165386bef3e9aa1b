/*
 * Describes one category tab; the two filled constructors fill different fields, so a tab carries
 * either title or name, and type is set only through the three-argument form or its setter.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 分类 (tab): id, 标题 title 或名称 name, 列表类型 type.
 */
public class MainCategory implements Serializable {

    private String id;
    private String title;
    private String name;
    private String type;

    /**
     * Leaves all four fields null for callers that fill them through the setters.
     */
    public MainCategory() {
    }

    /**
     * Sets id and title; name and type stay null.
     */
    public MainCategory(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Sets id, name and type; title stays null.
     */
    public MainCategory(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
