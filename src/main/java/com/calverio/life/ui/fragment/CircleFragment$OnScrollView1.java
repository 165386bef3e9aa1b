/*
 * Declares a one-method callback that hands an integer state to its implementer.
 */
package com.calverio.life.ui.fragment;

public interface CircleFragment$OnScrollView1 {

    public void work1(int state);
}
