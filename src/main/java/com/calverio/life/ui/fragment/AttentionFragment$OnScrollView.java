/*
 * Callback contract that receives a single int through its work method.
 */
package com.calverio.life.ui.fragment;

public interface AttentionFragment$OnScrollView {
    void work(int value);
}
