package com.calverio.life.view.widget;

import java.io.Serializable;

/**
 * 标签: one tag of a TagListView, with its id (also the id of its TagView), title, checked state,
 * whether it may be checked, and optional looks: background, text colour (a colour resource id)
 * and left/right drawables (resource ids; 0 = none).
 */
public class Tag implements Serializable {

	private int id;
	private String title;
	private boolean isChecked;
	private boolean isCheckedEnable = true;
	private int backgroundResId;
	private int textColor;
	private int leftDrawableResId;
	private int rightDrawableResId;

	public Tag() {
	}

	public Tag(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return this.isChecked;
	}

	public void setChecked(boolean checked) {
		this.isChecked = checked;
	}

	public boolean isCheckedEnable() {
		return isCheckedEnable;
	}

	public void setCheckedEnable(boolean checkedEnable) {
		isCheckedEnable = checkedEnable;
	}

	public int getBackgroundResId() {
		return this.backgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	/** a colour resource id */
	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getLeftDrawableResId() {
		return this.leftDrawableResId;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return this.rightDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}
}
