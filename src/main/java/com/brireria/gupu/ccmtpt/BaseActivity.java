/*
 * Abstract Activity base that declares four view-setup hooks every subclass must implement; it
 * holds no state and runs none of them itself.
 */
package com.brireria.gupu.ccmtpt;

import android.app.Activity;

/**
 * Screen base class: initView calls loadViewLayout, findViewById and setListener in turn.
 */
public abstract class BaseActivity extends Activity {

	protected abstract void initView();

	protected abstract void loadViewLayout();

	protected abstract void findViewById();

	protected abstract void setListener();
}
