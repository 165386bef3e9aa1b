/*
 * Keeps a fixed array of fragments in one container and shows one at a time, recording its
 * position in index. Each switch is a single transaction. It hides every other added, visible
 * fragment, adds the target on first use, shows the target and commits.
 */
package com.calverio.life.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;

/**
 * 多个 Fragment 在同一容器中切换（底部 Tab 等）：首次切到时 add，之后 show/hide，保留各页状态
 */
public class FragmentUtil {

	private final Fragment[] fragments;
	private final FragmentManager fragmentManager;
	private final int containerId;
	/** 当前显示的下标 */
	private int index = 0;

	public FragmentUtil(Fragment[] fragments, FragmentManager fragmentManager, int containerId) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	/** 切换到第 position 个 Fragment（tag 为类名） */
	public void switchTo(int position) {
		switchTo(position, fragments[position].getClass().getName());
	}

	/** 切换到第 position 个 Fragment，首次添加时使用给定 tag */
	public void switchTo(int position, String tag) {
		Fragment target = fragments[position];
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			Fragment f = fragments[i];
			if (i != position && f != null && f.isAdded() && !f.isHidden()) {
				ft.hide(f);
			}
		}
		if (!target.isAdded()) {
			// 重建后系统恢复到本容器里的旧 Fragment 让位给数组里的新实例，免得两份叠在一起显示
			for (Fragment f : fragmentManager.getFragments()) {
				// Only fragments in this container that are not in the array are removed, so
				// fragments in other containers are left alone.
				if (f.getId() == containerId && !Arrays.asList(fragments).contains(f)) {
					ft.remove(f);
				}
			}
			ft.add(containerId, target, tag);
		}
		ft.show(target);
		// Also commits after the activity state has been saved, though such a switch can be lost
		// if the activity is recreated.
		ft.commitAllowingStateLoss();
		index = position;
	}

	/** 当前显示的下标（还未切换过时为 0） */
	public int getIndex() {
		return index;
	}
}
