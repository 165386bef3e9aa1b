/*
 * Base Fragment with two setup paths, chosen in onCreateView: a non-zero getLayoutResId inflates
 * that layout into mRootView, wraps it in a LoadManager whose retry calls onStateRefresh, and
 * calls initView(Bundle); otherwise a non-zero getLayoutId inflates its layout and runs
 * initView(View), initLisenter and initData in that order. Visibility tracking through onVisible
 * and onInVisible applies only to the first path. Wait-dialog calls are forwarded to the host
 * Activity.
 */
package com.calverio.life.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calverio.life.stateview.LoadManager;
import com.calverio.life.ui.dialog.DialogControl;
import com.calverio.life.ui.dialog.WaitDialog;
import com.calverio.life.util.MyToast;

/**
 * 所有 Fragment 的基类：getLayoutId 给出布局，onCreateView 依次调用 initView、initLisenter、initData；
 * 等待框交给所在的 Activity（DialogControl）。
 * 新版界面（core/*）用 getLayoutResId 给出布局，onCreateView 调用 initView(Bundle)；
 * 第一次可见时 lazyLoad，之后每次可见/不可见调用 onVisible / onInVisible
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	protected LayoutInflater mInflater;
	protected Activity activity;
	/** getLayoutResId 布局的根视图 */
	protected View mRootView;
	/** 还没有可见过（第一次 onVisible 时 lazyLoad 并置为 false） */
	protected boolean mIsFirstVisible = true;
	/** 空/错误状态页（getLayoutResId 布局），点击状态页调用 onStateRefresh */
	protected LoadManager loadManager;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the context is not an Activity; goToLogin relies on this
		// field.
		activity = (Activity) context;
	}

	/** 新版界面的布局 id，为 0 时走 getLayoutId */
	public int getLayoutResId() {
		return 0;
	}

	/** 显示加载/空/错误状态的内容区 id */
	protected int getContentResId() {
		return 0;
	}

	/** 新版界面：布局建好后查找控件 */
	public void initView(Bundle savedInstanceState) {
	}

	/** 状态页（空/错误）点击重试 */
	protected void onStateRefresh() {
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id) {
		// Valid only on the getLayoutResId path after onCreateView, since mRootView is null
		// otherwise; the cast is unchecked, so a wrong T fails at the caller.
		return (T) mRootView.findViewById(id);
	}

	/** 变为可见：第一次时懒加载 */
	protected void onVisible() {
		// lazyLoad runs once per fragment instance; later calls do nothing here.
		if (mIsFirstVisible) {
			mIsFirstVisible = false;
			lazyLoad();
		}
	}

	/** 变为不可见 */
	protected void onInVisible() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Gives the initial visible state, counted only when the fragment is not hidden and its
		// user-visible hint is true.
		if (getLayoutResId() != 0 && !isHidden() && getUserVisibleHint()) {
			onVisible();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (getLayoutResId() != 0) {
			if (hidden) {
				onInVisible();
			} else {
				onVisible();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can change before the view exists; such a call is skipped, and
		// onActivityCreated makes the first onVisible call instead.
		if (getLayoutResId() != 0 && mRootView != null) {
			if (isVisibleToUser) {
				onVisible();
			} else {
				onInVisible();
			}
		}
	}

	/** 提示登录，打开新版登录页 core.login.LoginActivity */
	protected void goToLogin() {
		MyToast.show("请先登录");
		startActivity(new Intent().setClassName(activity, BaseActivity.LOGIN_ACTIVITY));
	}

	/** 布局 id，为 0 时不创建视图 */
	public int getLayoutId() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.mInflater = inflater;
		if (getLayoutResId() != 0) {
			mRootView = inflater.inflate(getLayoutResId(), container, false);
			loadManager = new LoadManager(mRootView, new Runnable() {
				@Override
				public void run() {
					onStateRefresh();
				}
			});
			// Runs after loadManager is set, so subclasses may use it inside initView.
			initView(savedInstanceState);
			return mRootView;
		}
		View view = null;
		if (getLayoutId() != 0) {
			view = inflater.inflate(getLayoutId(), container, false);
			initView(view);
			initLisenter();
			initData();
		}
		// Null when both layout ids are 0, which leaves the fragment without a view.
		return view;
	}

	/** 查找控件 */
	public void initView(View view) {
	}

	/** 设置监听 */
	public void initLisenter() {
	}

	/** 加载数据 */
	public void initData() {
	}

	/** 懒加载（可见且视图已建好时加载数据），由子类实现 */
	protected void lazyLoad() {
	}

	@Override
	public void onClick(View v) {
	}

	public WaitDialog showWaitDialog() {
		// Returns null when the host does not implement DialogControl or the fragment is detached,
		// because getActivity is null then.
		if (getActivity() instanceof DialogControl) {
			return ((DialogControl) getActivity()).showWaitDialog();
		}
		return null;
	}

	public WaitDialog showWaitDialog(int resid) {
		if (getActivity() instanceof DialogControl) {
			return ((DialogControl) getActivity()).showWaitDialog(resid);
		}
		return null;
	}

	public WaitDialog showWaitDialog(String text) {
		if (getActivity() instanceof DialogControl) {
			return ((DialogControl) getActivity()).showWaitDialog(text);
		}
		return null;
	}

	public void hideWaitDialog() {
		if (getActivity() instanceof DialogControl) {
			((DialogControl) getActivity()).hideWaitDialog();
		}
	}
}
