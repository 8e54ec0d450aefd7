/*
 * Abstract fragment base that keeps the host Activity as a Context for subclasses, set at attach
 * time, and declares the view-setup hooks subclasses fill in.
 */
package com.brireria.gupu.ccmtpt.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * 屏幕碎片的基类：保存宿主Activity，子类实现视图相关的模板方法
 */
public abstract class BaseFragment extends Fragment {

	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context stays null until onAttach runs, so subclasses must not use it before the
		// fragment is attached.
		context = activity;
	}

	// 执行 视图显示相关的代码
	protected abstract void loadViewLayout();

	// 执行 从视图中查找控件 相关的代码
	protected abstract void findViewById();

	// 执行 设置事件监听器 相关的代码
	protected abstract void setListener();
}
