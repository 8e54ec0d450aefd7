/*
 * Runs before any Activity: it sets the storage paths, creates the shared CH34x USB serial driver
 * with the projector permission action, and overrides the root URL when a server address was saved
 * in the "yunbo" preferences.
 */
package com.brireria.gupu.ccmtpt.application;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbManager;

import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.ProjectorController;

import cn.wch.ch34xuartdriver.CH34xUARTDriver;

/**
 * The app's Application: sets up the storage paths and restores the server typed at the last login.
 */
public class MyApplication extends Application {
	public static CH34xUARTDriver driver;

	@Override
	public void onCreate() {
		super.onCreate();
		Action.Address.init(this);
		driver = new CH34xUARTDriver((UsbManager) getSystemService(Context.USB_SERVICE), this, ProjectorController.ACTION_USB_PERMISSION);
		String serverurl = getSharedPreferences("yunbo", Context.MODE_APPEND)
				.getString("serverurl", "");
		if (!serverurl.isEmpty()) {
			Action.URL.ROOTURL = "http://" + serverurl;
		}
	}
}
