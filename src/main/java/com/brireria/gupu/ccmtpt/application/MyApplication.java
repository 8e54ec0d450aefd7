package com.brireria.gupu.ccmtpt.application;

import android.app.Application;
import android.content.Context;

import com.brireria.gupu.ccmtpt.utlis.Action;

/**
 * The app's Application: sets up the storage paths and restores the server typed at the last login.
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Action.Address.init(this);
		String serverurl = getSharedPreferences("yunbo", Context.MODE_APPEND)
				.getString("serverurl", "");
		if (!serverurl.isEmpty()) {
			Action.URL.ROOTURL = "http://" + serverurl;
		}
	}
}
