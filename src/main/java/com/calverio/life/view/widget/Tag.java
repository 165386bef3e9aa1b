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

	public Tag(int paramInt, String paramString) {
		this.id = paramInt;
		this.title = paramString;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int paramInt) {
		this.id = paramInt;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String paramString) {
		this.title = paramString;
	}

	public boolean isChecked() {
		return this.isChecked;
	}

	public void setChecked(boolean paramBoolean) {
		this.isChecked = paramBoolean;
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

	public void setBackgroundResId(int paramInt) {
		this.backgroundResId = paramInt;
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

	public void setLeftDrawableResId(int paramInt) {
		this.leftDrawableResId = paramInt;
	}

	public int getRightDrawableResId() {
		return this.rightDrawableResId;
	}

	public void setRightDrawableResId(int paramInt) {
		this.rightDrawableResId = paramInt;
	}
}
