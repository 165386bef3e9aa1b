/*
 * Carries both the data and the look of one tag in a tag list: identity and check state, plus
 * styling values that a view can apply. Resource ids use 0 for none, so a tag with no styling set
 * keeps all of them at 0. Every field has a plain getter and setter, and nothing here validates
 * them or links one to another.
 */
package com.calverio.life.bean;

import android.graphics.Typeface;

import java.io.Serializable;

/**
 * 标签 (TagListView 的一项): id, 标题, 类型 (发帖分类的 id); 选中状态, 是否可选;
 * 显示用的字号, 字体, 文字颜色 / 背景 / 左右图标的资源 id (0 表示不设置).
 */
public class Tag implements Serializable {

    /**
     * The id is an int while type is a string; the two are independent.
     */
    private int id;
    private String title;
    private String type;
    private boolean checked;
    /**
     * checked holds the current state and checkedEnable whether it may change; both start false on
     * a new tag.
     */
    private boolean checkedEnable;
    private int textSize;
    /**
     * Transient, so Java serialization skips it; after a Tag is serialized and restored the
     * typeface is null and must be set again.
     */
    private transient Typeface typeface;
    private int textColor;
    private int backgroundResId;
    private int leftDrawableResId;
    private int rightDrawableResId;

    public Tag() {
    }

    /**
     * Sets only id and title; textSize, textColor and all resource ids stay 0.
     */
    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckedEnable() {
        return checkedEnable;
    }

    public void setCheckedEnable(boolean checkedEnable) {
        this.checkedEnable = checkedEnable;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }
}
