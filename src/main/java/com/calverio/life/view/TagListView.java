/*
 * Lays out a flow of TagView toggle buttons, one per Tag, and keeps mTags in step with its child
 * views. Every add path ends in addTag(Tag, boolean), which records the tag and calls
 * inflateTagView to build and style its view, linking the two through the view's tag object so
 * later lookups go through findViewWithTag. The style fields and delete mode are read at inflation
 * time, so they only affect tags added after they are set. Clicks on checkable tags give single
 * selection and notify OnTagClickListener, while every checked-state flip, including those made by
 * the click handling, is copied into the Tag and reported to OnTagCheckedChangedListener.
 */
package com.calverio.life.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.Tag;
import com.calverio.life.util.Logger;
import com.calverio.life.view.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义标签
 */
@SuppressLint("RestrictedApi")
public class TagListView extends FlowLayout implements View.OnClickListener {

    /**
     * 所有标签
     */
    private final List<Tag> mTags = new ArrayList<>();
    /**
     * 用户是否可以删除标签
     */
    private boolean mIsDeleteMode;
    /**
     * 点击标签回调！
     */
    private OnTagClickListener mOnTagClickListener;
    /**
     * 改变标签的回调
     */
    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;
    /**
     * 全局的TagView设置
     */
    private int mTagViewBackgroundResId;
    /**
     * Colour resource for tag text; zero or less means black.
     */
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

    private void init() {
    }

    public void addTag(Tag tag) {
        addTag(tag, false);
    }

    public void addTag(int id, String title) {
        addTag(id, title, false);
    }

    public void addTag(int id, String title, boolean isChecked) {
        // Builds a new Tag instance, so a later removeTag needs that instance, taken from getTags.
        Tag tag = new Tag(id, title);
        addTag(tag, isChecked);
    }

    /**
     * 增加标签
     *
     * @param tag
     */
    public void addTag(Tag tag, boolean isChecked) {
        // isChecked true makes the tag checkable; false leaves the tag's own setting. The initial
        // state comes from tag.isChecked() when the view is built.
        tag.setCheckedEnable(isChecked || tag.isCheckedEnable());
        mTags.add(tag);
        inflateTagView(tag);
    }

    public void addTags(List<Tag> tags) {
        addTags(tags, false);
    }

    public void addTags(List<Tag> tags, boolean isChecked) {
        // Tags are added and inflated one at a time in list order, so their views appear in the
        // same order.
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            addTag(tag, isChecked);
        }
    }

    /**
     * 初始化标签ui
     *
     * @param tag
     */
    private void inflateTagView(final Tag tag) {
        // The tag layout's root must be a TagView, or this cast fails.
        TagView tv = (TagView) View.inflate(getContext(), R.layout.tag, null);
        tv.setText(tag.getTitle());
        // Links the view to its Tag; getViewByTag, removeTag and onClick all find views through
        // this link.
        tv.setTag(tag);
        if (tag.getTypeface() != null) {
            tv.setTypeface(tag.getTypeface());
        } else {
            tv.setTypeface(AppConfig.FACE_FANGZHENG);
        }
        // The view id is the tag id. onClick looks views up by their Tag object, not by id.
        tv.setId(tag.getId());//用tag的id来区分各个标签

        // A text size of 0 keeps the size from the layout.
        if (tag.getTextSize() != 0) {
            tv.setTextSize(tag.getTextSize());
        }

        // Text defaults to black, or the colour set by setTagViewTextColorRes; a per-tag colour set
        // further down replaces it.
        if (mTagViewTextColorResId <= 0) {
            tv.setTextColor(getResources().getColor(R.color.black));
        } else {
            tv.setTextColor(getResources().getColor(mTagViewTextColorResId));
        }

        // Unless setTagViewBackgroundRes set one, the first tag stores the default background in
        // the field; every tag then takes the field's background.
        if (mTagViewBackgroundResId <= 0) {
            mTagViewBackgroundResId = R.drawable.tag_bg;
        }
        tv.setBackgroundResource(mTagViewBackgroundResId);

        // Order matters: a freshly inflated TagView accepts setChecked, then setCheckEnable(false)
        // forces a non-checkable tag back to unchecked.
        tv.setChecked(tag.isChecked());
        tv.setCheckEnable(tag.isCheckedEnable());

        // Deleting Mode: adjust right padding and clear compound drawables
        if (mIsDeleteMode) {
            // 5 dp converted to pixels, e.g. 15 px at 3x density.
            final int rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext()
                    .getResources().getDisplayMetrics());

            tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), rightPadding, tv.getPaddingBottom());
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        //各个标签分别设置的
        if (tag.getBackgroundResId() > 0) {
            tv.setBackgroundResource(tag.getBackgroundResId());
        }
        if (tag.getTextColor() > 0) {
            tv.setTextColor(getResources().getColor(tag.getTextColor()));
        }
        if (tag.getLeftDrawableResId() > 0 || tag.getRightDrawableResId() > 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
        }

        tv.setOnClickListener(this);
        // Keeps the Tag's checked flag equal to the view's on every flip, including those onClick
        // makes in code.
        tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                tag.setChecked(isChecked);
                if (mOnTagCheckedChangedListener != null) {
                    mOnTagCheckedChangedListener.onTagCheckedChanged((TagView) compoundButton, tag);
                }
            }
        });

        addView(tv);
    }

    public void setTags(List<? extends Tag> tags) {
        setTags(tags, false);
    }

    public void setTags(List<? extends Tag> tags, boolean isChecked) {
        // Drops all views and records before rebuilding, so the list passed in becomes the whole
        // content.
        removeAllViews();
        mTags.clear();
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), isChecked);
        }
    }

    /**
     * 得到标签
     *
     * @return
     */
    public List<Tag> getTags() {
        // Returns the live list, so changes the caller makes to it do not add or remove any views.
        return mTags;
    }

    public View getViewByTag(Tag tn) {
        return this.findViewWithTag(tn);
    }

    public void removeTag(Tag tn) {
        // Removes both the record and the view found through its tag object.
        mTags.remove(tn);
        removeView(getViewByTag(tn));
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TagView) {
            TagView tv = (TagView) v;
            Tag tag = (Tag) v.getTag();
            // Taps on non-checkable tags are ignored entirely, including the click listener.
            if (tag.isCheckedEnable()) {
                // Single choice: every checkable tag is unchecked and turned black first, looked
                // up by its Tag object.
                for (int i = 0; i < mTags.size(); i++) {
                    if (mTags.get(i).isCheckedEnable()) {
                        TagView tagView = (TagView) getViewByTag(mTags.get(i));
                        tagView.setChecked(false);
                        tagView.setTextColor(getResources().getColor(R.color.black));
                    }
                }
                Logger.e("标志被点击" + tag.getId());
                // The loop above has already unchecked this view too when its tag is in mTags, so
                // this reads false and the clicked tag ends checked with white text; a second tap
                // on a selected tag leaves it selected.
                boolean isChecked = tv.isChecked();
                if (isChecked) {
                    tv.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.white));
                }
                tv.setChecked(!isChecked);
                tag.setChecked(!isChecked);
                // Fires after the new state is applied to both the view and the Tag.
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tv, tag);
                }
            }
        }
    }

    public void setDeleteMode(boolean isDeleteMode) {
        // Read only when a tag view is inflated, so it must be set before adding tags.
        mIsDeleteMode = isDeleteMode;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener onTagCheckedChangedListener) {
        mOnTagCheckedChangedListener = onTagCheckedChangedListener;
    }

    public void setTagViewBackgroundRes(int tagViewBackgroundResId) {
        mTagViewBackgroundResId = tagViewBackgroundResId;
    }

    public void setTagViewTextColorRes(int tagViewTextColorResId) {
        mTagViewTextColorResId = tagViewTextColorResId;
    }

    /**
     * 点击tag回调接口
     */
    public interface OnTagClickListener {
        public void onTagClick(TagView view, Tag tag);
    }

    /**
     * 改变tag回调接口
     */
    public interface OnTagCheckedChangedListener {
        public void onTagCheckedChanged(TagView view, Tag tag);
    }
}
