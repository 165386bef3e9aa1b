package com.calverio.life.base;

/**
 * 懒加载 Fragment 基类（ViewPager 中使用）：页面对用户可见时 isVisible 为 true 并调用 onVisible -> lazyLoad，
 * 子类在 lazyLoad 中判断视图已建好（isPrepared）再加载数据
 */
public class LazyBaseFragment extends BaseFragment {

	/** 当前是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInVisible();
		}
	}

	/** 变为可见：懒加载 */
	protected void onVisible() {
		lazyLoad();
	}

	/** 变为不可见 */
	protected void onInVisible() {
	}
}
