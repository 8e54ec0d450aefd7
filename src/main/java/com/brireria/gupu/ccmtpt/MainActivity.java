package com.brireria.gupu.ccmtpt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.brireria.gupu.ccmtpt.utlis.DeviceUtil;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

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

	@Override
	public void startalarm() {
	}

	@Override
	public void endalarm() {
	}

	@Override
	public void sysScreenOn() {
	}

	@Override
	public void sysDJTimeNow() {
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
	}

	@Override
	public void sysRebootTime() {
	}

	@Override
	public void sysRebootTimeNow() {
	}

	@Override
	public void onProjector() {
	}

	@Override
	public void offProjector() {
	}

	@Override
	public void sysHXTimeNow() {
	}

	@Override
	public void onProjectorNew() {
	}

	@Override
	public void offProjectorNew() {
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
	}

	@Override
	public void usbzjqUpdate() {
	}

	@Override
	public void Clear_Cache() {
	}

	@Override
	public void onDeviceNotFound() {
	}

	@Override
	public void onErrorLooperRunningAlready() {
	}

	@Override
	public void onUsbStopped() {
	}
}
