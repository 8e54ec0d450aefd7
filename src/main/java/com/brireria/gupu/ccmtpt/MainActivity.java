package com.brireria.gupu.ccmtpt;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brireria.a20.PowerOffTool;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.PlayModeBean;
import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.brireria.gupu.ccmtpt.utlis.ConfigUtil;
import com.brireria.gupu.ccmtpt.utlis.DeviceUtil;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.ProjectorController;
import com.brireria.gupu.ccmtpt.utlis.RootCmd;
import com.brireria.gupu.ccmtpt.utlis.UsbController;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.utlis.WakeAndLockUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends Activity implements MyFragmentListener, IUsbConnectionHandler {

	// USB串口：连续失败次数，上次发送的命令和串口参数
	public static int conut = 0;
	public static byte[] mData = new byte[0];
	public static int mBaudRate = 0;
	public static int mDataBits = 0;
	public static int mStopBits = 0;
	public static int mParity = 0;

	private AdvertiseMentDao dao;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// USB串口命令未送达：找不到设备时重发
				if (conut > 0) {
					if (usbController != null) {
						usbController.stop();
					}
					usbController = new UsbController(MainActivity.this, MainActivity.this, handler);
					usbController.send(mData);
				} else {
					ConfigUtil.ShowTask(handler, "串口命令发送失败");
				}
				break;
			case 4:// USB串口命令成功
				ConfigUtil.ShowTask(handler, "串口命令执行成功");
				break;
			case 5:// USB串口命令失败
				ConfigUtil.ShowTask(handler, "串口命令执行失败");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utlis.handler = handler;
		Utlis.activity = this;
		DeviceUtil.handler = handler;
		DeviceUtil.activity = this;
		dao = new AdvertiseMentDao(this);
		GlobalUtil.sys_ad_process = AdEnum.AdFinished;
	}

	@Override
	public void replaceFragment(int targetContainRes, int fragmentResId,
			String sourceClassNameForParams, String ToastStr) {
	}

	@Override
	public void updataSexAd() {
	}

	// 投影仪串口（PL2303），每条命令新建；继电器（CH34x）
	UsbController usbController;
	ProjectorController projectorController;

	// 定时重启的闹钟
	BroadcastReceiver rebootReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			sysReboot();
		}
	};

	@Override
	public void startalarm() {
		// 按播放模式每天的开始、结束时间定时开关机
		ArrayList<PlayModeBean> list = new AdvertiseMentDao().getPlayModeList();
		if (list.size() > 0) {
			String on = list.get(0).getStart_time();
			String off = list.get(0).getEnd_time();
			PowerOffTool.getPowerOffTool().setLocalRuntime(on.substring(on.indexOf(":") - 2, on.indexOf(":") + 3),
					off.substring(off.indexOf(":") - 2, off.indexOf(":") + 3));
		}
	}

	@Override
	public void endalarm() {
		PowerOffTool.getPowerOffTool().setLocalRuntimeClose();
	}

	@Override
	public void sysScreenOn() {
	}

	@Override
	public void sysDJTimeNow() {
		// 待机：关屏
		new WakeAndLockUtil().screenOff();
	}

	@Override
	public void sys_postdevicedata() {
	}

	@Override
	public void sys_downloadtype() {
	}

	@Override
	public void sys_pushtype() {
	}

	@Override
	public void sysReboot() {
		// 以root身份重启
		try {
			ConfigUtil.ShowTask(Utlis.handler, "重启命令返回：" + new RootCmd().execRootCmdSilent("/system/bin/reboot"));
		} catch (Exception e) {
			ConfigUtil.ShowTask(Utlis.handler, "重启失败，原因：" + e.getMessage());
		}
	}

	@Override
	public void sysRebootTime() {
		// 每天 sys_timingreboot_time 重启，时间为空则取消
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent("com.brireria.gupu.ccmtpt.REBOOT")
				.setPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.cancel(pi);
		try {
			unregisterReceiver(rebootReceiver);
		} catch (IllegalArgumentException e) {
		}
		if (ConfigUtil.sys_timingreboot_time.isEmpty()) {
			return;
		}
		String[] time = ConfigUtil.sys_timingreboot_time.split(":");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		registerReceiver(rebootReceiver, new IntentFilter("com.brireria.gupu.ccmtpt.REBOOT"));
		am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
	}

	@Override
	public void sysRebootTimeNow() {
	}

	@Override
	public void onProjector() {
		// 投影仪开机码经USB串口发出
		AdvertiseMentDao.GetConfig();
		mData = ConfigUtil.bon();
		if (usbController != null) {
			usbController.stop();
		}
		usbController = new UsbController(this, this, handler);
		usbController.send(mData);
	}

	@Override
	public void offProjector() {
		// 投影仪关机码经USB串口发出
		AdvertiseMentDao.GetConfig();
		mData = ConfigUtil.boff();
		if (usbController != null) {
			usbController.stop();
		}
		usbController = new UsbController(this, this, handler);
		usbController.send(mData);
	}

	@Override
	public void sysHXTimeNow() {
	}

	@Override
	public void onProjectorNew() {
		// 继电器开
		if (projectorController == null) {
			projectorController = new ProjectorController(this, this, handler);
		}
		projectorController.on();
	}

	@Override
	public void offProjectorNew() {
		// 继电器关
		if (projectorController == null) {
			projectorController = new ProjectorController(this, this, handler);
		}
		projectorController.off();
	}

	@Override
	public void updataAPP() {
	}

	@Override
	public void tcpStart() {
	}

	@Override
	public void tcpEnd() {
	}

	@Override
	public void setVolume(String type) {
	}

	@Override
	public void Networktrue() {
	}

	@Override
	public void Networkfalse() {
	}

	@Override
	public void updateOffline() {
	}

	@Override
	public void updateMessage() {
	}

	@Override
	public void updata() {
	}

	@Override
	public void restart() {
	}

	@Override
	public void usbUpdate() {
		// 保存新的串口参数和开关码
		AdvertiseMentDao.SetConfig();
	}

	@Override
	public void usbzjqUpdate() {
		// 雾化膜：1 雾化发开码，0 透明发关码
		AdvertiseMentDao.GetConfig();
		mData = "1".equals(ConfigUtil.zjq_zt) ? ConfigUtil.bon1() : ConfigUtil.boff1();
		if (usbController != null) {
			usbController.stop();
		}
		usbController = new UsbController(this, this, handler);
		usbController.send(mData);
	}

	@Override
	public void Clear_Cache() {
	}

	@Override
	public void onDeviceNotFound() {
		ConfigUtil.ShowTask(Utlis.handler, "未找到USB串口设备");
	}

	@Override
	public void onErrorLooperRunningAlready() {
		Log.e("gupiu", "USB串口已在运行");
	}

	@Override
	public void onUsbStopped() {
		Log.d("gupiu", "USB串口已停止");
	}
}
