/*
 * Swaps a page's content for a placeholder and back. showState hides the visible children of the
 * root, remembers them and adds the state view on top; showContent removes the state view and
 * makes those same children visible again. Every showState first calls showContent, so at most one
 * state view is attached at a time. hideLoading is the same as showContent.
 */
package com.calverio.life.stateview;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面状态管理：showState(状态类, 状态码) 隐藏内容并显示对应的状态页，showContent() / hideLoading() 恢复内容。
 * 状态页点击时回调 onRetry（BaseFragment.onStateRefresh）。
 */
public class LoadManager {

    private final View root;
    private final Runnable onRetry;
    private View stateView;
    /**
     * Only the children this manager hid, so restoring leaves alone any child that was already
     * GONE or INVISIBLE.
     */
    private final List<View> hidden = new ArrayList<>();

    public LoadManager(View root, Runnable onRetry) {
        this.root = root;
        this.onRetry = onRetry;
    }

    /** 显示状态页 */
    public void showState(Class<? extends BaseState> stateClass, String code) {
        // Needs a ViewGroup root to add the state view to; any other root makes this a no-op.
        if (!(root instanceof ViewGroup)) {
            return;
        }
        BaseState state;
        try {
            // The state class needs an accessible no-arg constructor; if it cannot be created,
            // nothing changes.
            state = stateClass.newInstance();
        } catch (Exception e) {
            return;
        }
        // Clears any earlier state page first, so calls do not stack and the old state view is not
        // itself hidden and recorded as content.
        showContent();
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only visible children are hidden and recorded, so those already GONE or INVISIBLE
            // stay that way after showContent.
            if (child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.GONE);
                hidden.add(child);
            }
        }
        // Added after the hiding loop so it is not hidden itself; as the last child it is drawn on
        // top.
        stateView = state.createView(root.getContext(), code, onRetry);
        group.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 显示内容（去掉状态页） */
    public void showContent() {
        if (stateView != null) {
            ((ViewGroup) root).removeView(stateView);
            stateView = null;
        }
        for (View child : hidden) {
            child.setVisibility(View.VISIBLE);
        }
        hidden.clear();
    }

    /** 加载结束，显示内容 */
    public void hideLoading() {
        // Ending a load just restores the content; no separate loading view is kept.
        showContent();
    }
}
