/*
 * Listens to accessibility events and, when they come from a package whose name contains
 * "packageinstaller", clicks every enabled, clickable node whose text matches one of four string
 * resources. All four labels are tried on each event, so installer screens move on as soon as they
 * appear.
 */
package com.brireria.gupu.ccmtpt.application;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.brireria.gupu.ccmtpt.R;

import java.util.List;

/**
 * "云播智能": clicks through the system installer's screens so that an app update installs unattended.
 */
public class MyAccessibilityService extends AccessibilityService {

	/**
	 * Labels are resolved with getString on each event, so they follow the device's language
	 * resources.
	 */
	private static final int[] BUTTONS = { R.string.install, R.string.next,
			R.string.confirm, R.string.open };

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		AccessibilityNodeInfo root = getRootInActiveWindow();
		// root is null when there is no active window; events from other packages are ignored.
		if (root == null || event.getPackageName() == null
				|| !event.getPackageName().toString().contains("packageinstaller")) {
			return;
		}
		for (int id : BUTTONS) {
			List<AccessibilityNodeInfo> nodes = root
					.findAccessibilityNodeInfosByText(getString(id));
			for (AccessibilityNodeInfo node : nodes) {
				if (node.isEnabled() && node.isClickable()) {
					node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
				}
			}
		}
	}

	@Override
	public void onInterrupt() {
	}
}
