package com.calverio.life.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calverio.life.ui.dialog.DialogControl;
import com.calverio.life.ui.dialog.WaitDialog;

/**
 * 所有 Fragment 的基类：getLayoutId 给出布局，onCreateView 依次调用 initView、initLisenter、initData；
 * 等待框交给所在的 Activity（DialogControl）
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	protected LayoutInflater mInflater;

	/** 布局 id，为 0 时不创建视图 */
	public int getLayoutId() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.mInflater = inflater;
		View view = null;
		if (getLayoutId() != 0) {
			view = inflater.inflate(getLayoutId(), container, false);
			initView(view);
			initLisenter();
			initData();
		}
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
