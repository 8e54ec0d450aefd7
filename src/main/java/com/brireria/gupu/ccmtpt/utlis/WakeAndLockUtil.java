/*
 * Holds one screen-dim wake lock built at construction from Utlis.activity, which must be set
 * first. screenOn lights the screen through ACQUIRE_CAUSES_WAKEUP, and screenOff releases the lock
 * if held, then asks PowerManager to sleep.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

public class WakeAndLockUtil {
	Context context = Utlis.activity;
	//电源管理器
	PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE); 
	//获取电源锁并设置参数
	PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
			| PowerManager.ACQUIRE_CAUSES_WAKEUP, "WakeAndLock");
	
	public void screenOn() {//点亮屏幕
		// Acquired with no timeout, so it stays held until screenOff.
		wakeLock.acquire();
		Log.i("cxq", "screenOn");
	}

	public void screenOff() {//熄灭屏幕
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		pm.goToSleep(SystemClock.uptimeMillis());
		Log.i("cxq", "screenOff");
	}

}
