/*
 * Shows a list of Tag objects in a flow layout, with one TagView child per tag and mTags in the
 * same order as the views added through it. Each view's view-tag is its Tag object, and clicks,
 * lookups and removal use it to find the pair again. Styling fields and delete mode are read only
 * when a view is inflated, so they must be set before tags are added. Clicking a checkable tag
 * unchecks every checkable view, then checks the clicked one and reports it to the click listener.
 */
package com.calverio.life.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import com.calverio.life.R;
import com.calverio.life.view.TagView;
import com.calverio.life.app.AppConfig;
import com.calverio.life.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表视图, 可高度定制的标签view
 *
 */
public class TagListView extends FlowLayout implements View.OnClickListener {

  /**
   * Kept parallel to the child views by every add, remove and set method; getTags hands out this
   * list itself, so editing it changes no views.
   */
  private final List<Tag> mTags = new ArrayList<Tag>();

  private boolean mIsDeleteMode;

  private OnTagClickListener mOnTagClickListener;
  OnTagCheckedChangedListener mOnTagCheckedChangedListener;

  /**
   * Zero, the default, means the built-in background or Blue text is used; only values above zero
   * are used as resource ids.
   */
  private int mTagViewBackgroundResId;
  private int mTagViewTextColorResId;

  public TagListView(Context context) {
    super(context);
    init();
  }

  public TagListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TagListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  @Override public void onClick(View v) {
    if (v instanceof TagView) {
      final TagView tagView = (TagView) v;
      // Views come from inflateTagView, which stores the Tag as the view tag, so this cast holds
      // for them.
      final Tag tag = (Tag) v.getTag();
      // A tag that is not checkable does nothing on click, and the click listener is not called
      // for it either.
      if(tag.isCheckedEnable()){
        //若标签可点击则将所有标签设为未点击状态
        for (int i = 0; i < mTags.size(); i++) {
          if(mTags.get(i).isCheckedEnable()){
            // Views are looked up by their Tag object, not by id.
            TagView view = (TagView)getViewByTag(mTags.get(i));
            view.setChecked(false);
            view.setTextColor(getResources().getColor(R.color.Blue));
          }
        }
        Logger.e("标志被点击"+tag.getId());
        //获取当前是不是点击状态
        boolean isChecked = tagView.isChecked();
        // The loop above has already called setChecked(false) on the view found for each checkable
        // tag in mTags, so this reads the state after that reset.
        if(isChecked){
          tagView.setTextColor(getResources().getColor(R.color.Blue));

        }else{
          tagView.setTextColor(getResources().getColor(R.color.White));
        }
        tagView.setChecked(!isChecked);
        tag.setChecked(!isChecked);
        if (mOnTagClickListener != null) {
          mOnTagClickListener.onTagClick(tagView, tag);
        }
      }
    }
  }

  private void init() {
  }

  @SuppressWarnings("deprecation")
private void inflateTagView(final Tag tag) {
    TagView tagView = (TagView) View.inflate(getContext(), R.layout.tag_textview, null);
    tagView.setText(tag.getTitle());
    tagView.setTag(tag);
    tagView.setTypeface(AppConfig.FACE_FANGZHENG);
    tagView.setId(tag.getId());
    if (mTagViewTextColorResId <= 0) {
    tagView.setTextColor(getResources().getColor(R.color.Blue));
    } else {
    tagView.setTextColor(getResources().getColor(mTagViewTextColorResId));
    }
    if (mTagViewBackgroundResId <= 0) {
    // The default is written back into the field, so it applies to every later tag as well.
    mTagViewBackgroundResId=R.drawable.tag_bg_nomale;
    }
    tagView.setBackgroundResource(mTagViewBackgroundResId);
    // State is set before the checked-change listener below is attached, so this first setChecked
    // does not notify mOnTagCheckedChangedListener.
    tagView.setChecked(tag.isChecked());
    tagView.setCheckEnable(tag.isCheckedEnable());

    if (mIsDeleteMode) {
      // 5dp is converted to pixels for the screen density, e.g. 10px at density 2.0; the cast
      // drops any fraction.
      final int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
          getContext().getResources().getDisplayMetrics());
      tagView.setPadding(tagView.getPaddingLeft(), tagView.getPaddingTop(),
          paddingRight, tagView.getPaddingBottom());
      // This clears the compound drawables, but a tag's own left or right drawable set below still
      // appears.
      tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    // A per-tag background or text color above zero overrides the list-wide settings applied
    // earlier; getTextColor is used as a color resource id.
    if (tag.getBackgroundResId() > 0){
      tagView.setBackgroundResource(tag.getBackgroundResId());
    }

    if (tag.getTextColor() > 0) {
      tagView.setTextColor(getResources().getColor(tag.getTextColor()));
    }

    if (tag.getLeftDrawableResId() > 0 || tag.getRightDrawableResId() > 0) {
      tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0,
          tag.getRightDrawableResId(), 0);
    }

    tagView.setOnClickListener(this);
    tagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        tag.setChecked(isChecked);

        if (mOnTagCheckedChangedListener != null) {
          mOnTagCheckedChangedListener.onTagCheckedChanged((TagView) buttonView, tag);
        }
      }
    });

    addView(tagView);
  }

  /**
   * 新增一个标签
   */
  public void addTag(int id, String title) {
    addTag(id, title, false);
  }

  public void addTag(int id, String title, boolean isCheckEnable) {
    addTag(new Tag(id, title), isCheckEnable);
  }

  /**
   * 添加一个标签
   */
  public void addTag(Tag tag) {
    addTag(tag, false);
  }

  public void addTag(Tag tag, boolean isCheckEnable) {
    // true makes the tag checkable; false leaves the tag's own setting.
    tag.setCheckedEnable(isCheckEnable || tag.isCheckedEnable());
    mTags.add(tag);
    inflateTagView(tag);
  }

  /**
   * 添加所有标签
   */
  public void addTags(List<Tag> tagList) {
    addTags(tagList, false);
  }

  public void addTags(List<Tag> tagList, boolean isCheckEnable) {
    for (int i = 0; i < tagList.size(); i++) {
      addTag(tagList.get(i), isCheckEnable);
    }
  }

  public List<Tag> getTags() {
    return mTags;
  }

  public View getViewByTag(Tag tag) {
    return findViewWithTag(tag);
  }

  public void removeTag(Tag tag) {
    mTags.remove(tag);

    final View view = getViewByTag(tag);
    removeView(view);
  }

  public void setDeleteMode(boolean isDeleteMode) {
    mIsDeleteMode = isDeleteMode;
  }

  public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
    mOnTagCheckedChangedListener = listener;
  }

  public void setOnTagClickListener(OnTagClickListener listener) {
    mOnTagClickListener = listener;
  }

  public void setTagViewBackgroundRes(int resId) {
    mTagViewBackgroundResId = resId;
  }

  public void setTagViewTextColorRes(int resId) {
    mTagViewTextColorResId = resId;
  }

  public void setTags(List<? extends Tag> tagList) {
    setTags(tagList, false);
  }

  public void setTags(List<? extends Tag> tagList, boolean isCheckEnable) {
    // This clears every child view, not only tag views, before refilling from tagList.
    removeAllViews();
    mTags.clear();

    for (int i = 0; i < tagList.size(); i++) {
      addTag(tagList.get(i), isCheckEnable);
    }
  }

  /**
   * 标签视图的单选按钮点击监听函数
   *
   */
  public interface OnTagCheckedChangedListener {

    /**
     * 标签被选中或取消选中
     *
     * @param tagView 标签视图
     * @param tag 标签对象
     */
    void onTagCheckedChanged(TagView tagView, Tag tag);
  }

  /**
   * 标签被点击函数回调
   *
   */
  public interface OnTagClickListener {

    /**
     * 标签被点击
     *
     * @param tagView 标签视图
     * @param tag 标签对象
     */
    void onTagClick(TagView tagView, Tag tag);
  }
}
