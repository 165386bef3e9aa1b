/*
 * Single-method callback that passes an integer flag to its implementer.
 */
package com.calverio.life.ui.fragment;

/**
 * 监听滑动
 * 
 */
public interface CommunityNewestFragment$OnScrollView1 {
    public void work1(int flag);
}
