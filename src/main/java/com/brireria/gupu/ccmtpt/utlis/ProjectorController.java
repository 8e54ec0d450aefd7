/*
 * Sends fixed command frames over a USB serial adapter reached through MyApplication.driver. The
 * constructor looks up UsbManager and runs enumerate at once; enumerate checks for USB support,
 * opens and initialises the device, configures the port and writes the same frame that on()
 * writes. It then closes the device in a finally block. on() and off() each repeat that open,
 * init, configure, write and close sequence with their own frame, so each call stands alone.
 * Failures are reported as text through ConfigUtil.ShowTask on Utlis.handler rather than thrown.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.brireria.gupu.ccmtpt.IUsbConnectionHandler;
import com.brireria.gupu.ccmtpt.application.MyApplication;

public class ProjectorController {
	/**
	 * The same action builds both the PendingIntent and the IntentFilter, so the permission reply
	 * reaches PermissionReceiver.
	 */
	public static final String ACTION_USB_PERMISSION = "ch.serverbox.android.USB";
	private BroadcastReceiver mPermissionReceiver = new PermissionReceiver(
			new IPermissionListener() {

				@Override
				public void onPermissionDenied(UsbDevice d) {

				}
			});

	private final Context mApplicationContext;
	private final UsbManager mUsbManager;
	private final IUsbConnectionHandler mConnectionHandler;
	private boolean isOpen = false;
	/**
	 * Serial settings that enumerate, on and off pass to SetConfig; they are public, so a caller
	 * can change them before on or off.
	 */
	public int baudRate = 9600;
	public byte baudRate_byte;
	public byte stopBit = 1; // 停止位
	public byte dataBit = 8; // 数据位
	public byte parity = 0; // 校验类型

	public byte flowControl = 0; // 流控
	private int retval;
	private final Handler mhandler;

	public ProjectorController(Activity parentActivity,
			IUsbConnectionHandler connectionHandler, Handler handler) {
		mApplicationContext = parentActivity.getApplicationContext();
		mConnectionHandler = connectionHandler;
		mUsbManager = (UsbManager) mApplicationContext
				.getSystemService(Context.USB_SERVICE);
		mhandler=handler;
		init();
	}

	private void init() {
		enumerate(new IPermissionListener() {
			@Override
			public void onPermissionDenied(UsbDevice d) {
				UsbManager usbman = (UsbManager) mApplicationContext
						.getSystemService(Context.USB_SERVICE);
				PendingIntent pi = PendingIntent.getBroadcast(
						mApplicationContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
				mApplicationContext.registerReceiver(mPermissionReceiver,
						new IntentFilter(ACTION_USB_PERMISSION));
				usbman.requestPermission(d, pi);
			}
		});
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
	 * example when no request was made or the reply has already unregistered it; that case is
	 * ignored.
	 */
	public void stop() {
		try {
			mApplicationContext.unregisterReceiver(mPermissionReceiver);
		} catch (IllegalArgumentException e) {
			// Do nothing.
		}
	}

	private void enumerate(final IPermissionListener permissionListener) {

		try {

			try {

				// When USB is unsupported, enumerate returns without a message, while on and off
				// report it; the finally below still closes the device.
				boolean tag = MyApplication.driver.UsbFeatureSupported();// 判断系统是否支持USB
				if (tag == false) {
					return;
				}
				// A result of -1 is reported as an open failure and 0 goes on to set up the port.
				// Any other value is reported as unauthorised, and the connection handler is told
				// the device was not found.
				int retval = MyApplication.driver.ResumeUsbList();
				if (retval == -1)// ResumeUsbList方法用于枚举CH34X设备以及打开相关设备
				{
					ConfigUtil.ShowTask(Utlis.handler, "中继器打开设备失败");
					return;
				} else if (retval == 0) {

					if (!MyApplication.driver.UartInit()) {// 对串口设备进行初始化操作

						ConfigUtil.ShowTask(Utlis.handler, "中继器初始化设备失败");
						return;
					}

					// The frame is written only after SetConfig succeeds; a negative WriteData
					// result is reported but not retried.
					if (MyApplication.driver.SetConfig(baudRate, dataBit, stopBit, parity, flowControl)) {// 配置串口参数

						String mWriteStr = "01050000FF008C3A";
						byte[] to_send = toByteArray(mWriteStr);// 字符串转换为字节数组

						if (MyApplication.driver.WriteData(to_send, to_send.length) < 0) {// 写数据
							ConfigUtil.ShowTask(Utlis.handler, "中继器发送开启数据包失败");
						}

					} else {
						ConfigUtil.ShowTask(Utlis.handler, "中继器串口设置失败!");
					}

				} else
				{
					ConfigUtil.ShowTask(Utlis.handler, "中继器未授权");

					mConnectionHandler.onDeviceNotFound();
				}

			} finally {
				// Runs on every exit from the inner block, the early returns included, so
				// enumerate closes the device on each path.
				MyApplication.driver.CloseDevice();
			}

		} catch (Exception ex) {
			ConfigUtil.ShowTask(Utlis.handler, "中继器出错，原因：" + ex.getMessage());
		}

	}

	/**
	 * Unregisters itself on the first broadcast it gets, so each registration handles one reply; a
	 * denied result passes the device from the intent to the listener.
	 */
	private class PermissionReceiver extends BroadcastReceiver {

		private final IPermissionListener mPermissionListener;

		public PermissionReceiver(IPermissionListener permissionListener) {
			mPermissionListener = permissionListener;
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			mApplicationContext.unregisterReceiver(this);
			if (intent.getAction().equals(ACTION_USB_PERMISSION)) {
				if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
						false)) {
					mPermissionListener.onPermissionDenied((UsbDevice) intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE));
				}
			}
		}
	}

	private interface IPermissionListener {
		void onPermissionDenied(UsbDevice d);
	}

	public void on() {

		try {
			boolean tag = MyApplication.driver.UsbFeatureSupported();// 判断系统是否支持USB
			if (tag == false) {

				ConfigUtil.ShowTask(Utlis.handler, "不支持中继器");
				return;
			}

			try {

				if (isOpen) {
					MyApplication.driver.CloseDevice();
					return;
				}
				retval = MyApplication.driver.ResumeUsbList();
				if (retval == -1)// ResumeUsbList方法用于枚举CH34X设备以及打开相关设备
				{
					ConfigUtil.ShowTask(Utlis.handler, "中继器打开设备失败");
					MyApplication.driver.CloseDevice();
					return;
				} else if (retval == 0) {

					if (!MyApplication.driver.UartInit()) {// 对串口设备进行初始化操作
						ConfigUtil.ShowTask(Utlis.handler, "中继器初始化设备失败");
						return;
					}

					// The finally below clears this again, so it stays true only for the rest of
					// this call.
					isOpen = true;

					if (MyApplication.driver.SetConfig(baudRate, dataBit, stopBit,
							parity, flowControl)) {// 配置串口参数

					} else {

						ConfigUtil.ShowTask(Utlis.handler, "中继器串口设置失败!");
						return;
					}

					String mWriteStr = "01050000FF008C3A";

					byte[] to_send = toByteArray(mWriteStr);// 字符串转换为字节数组

					int retval = MyApplication.driver.WriteData(to_send, to_send.length);// 写数据

					if (retval < 0) {

						ConfigUtil.ShowTask(Utlis.handler, "中继器发送开启数据包失败!");
					}

				} else {

					ConfigUtil.ShowTask(Utlis.handler, "中继器未授权!");
				}

			} finally {
				isOpen = false;
				MyApplication.driver.CloseDevice();
			}

		} catch (Exception ex) {

			ConfigUtil.ShowTask(Utlis.handler, "中继器出错，原因：" + ex.getMessage());
		}
	}

	/**
	 * Follows the same sequence as on(), with a different frame and failure message; here isOpen
	 * is set to false, not true, after UartInit.
	 */
	public void off() {

		try {
			boolean tag = MyApplication.driver.UsbFeatureSupported();// 判断系统是否支持USB
			if (tag == false) {

				ConfigUtil.ShowTask(Utlis.handler, "不支持中继器");
				return;
			}

			try {

				if (isOpen) {
					MyApplication.driver.CloseDevice();
					return;
				}
				retval = MyApplication.driver.ResumeUsbList();
				if (retval == -1) {

					ConfigUtil.ShowTask(Utlis.handler, "中继器打开设备失败");
					MyApplication.driver.CloseDevice();
					return;
				} else if (retval == 0) {

					if (!MyApplication.driver.UartInit()) {// 对串口设备进行初始化操作
						ConfigUtil.ShowTask(Utlis.handler, "中继器初始化设备失败");

						return;
					}

					isOpen = false;

					if (MyApplication.driver.SetConfig(baudRate, dataBit, stopBit,
							parity, flowControl)) {// 配置串口参数

					} else {

						ConfigUtil.ShowTask(Utlis.handler, "中继器串口设置失败!");

						return;
					}
					// 关闭投影仪
					String mWriteStr = "010500000000CDCA";

					byte[] to_send = toByteArray(mWriteStr);// 字符串转换为字节数组

					int retval = MyApplication.driver.WriteData(to_send, to_send.length);// 写数据

					if (retval < 0) {

						ConfigUtil.ShowTask(Utlis.handler, "中继器发送关闭数据包失败!");
					}

				} else {

					ConfigUtil.ShowTask(Utlis.handler, "中继器未授权!");

				}

			} finally {
				isOpen = false;
				MyApplication.driver.CloseDevice();
			}

		} catch (Exception ex) {

			ConfigUtil.ShowTask(Utlis.handler, "中继器出错，原因：" + ex.getMessage());
		}

	}

	/**
	 * 十六进制字符串转换为byte[]数组
	 * 
	 * @param arg
	 * @return
	 */
	private static byte[] toByteArray(String arg) {

		// Spaces are dropped into a fixed 1000-char buffer, so the input may hold at most 1000
		// non-space characters.
		if (arg != null) {
			char[] NewArray = new char[1000];
			char[] array = arg.toCharArray();
			int length = 0;
			for (int i = 0; i < array.length; i++) {
				if (array[i] == ' ') {
					continue;
				}
				NewArray[length] = array[i];
				length++;
			}
			// An odd count is padded with a trailing 0 digit: "1F2" gives digits 1, 15, 2, 0 and
			// bytes 0x1F, 0x20.
			int EvenLength = (length % 2 == 0) ? length
					: length + 1;
			if (EvenLength != 0) {
				int[] data = new int[EvenLength];
				data[EvenLength - 1] = 0;
				for (int i = 0; i < length; i++) {
					// Characters outside 0-9, a-f and A-F are not rejected; their digit stays 0.
					if (NewArray[i] >= '0' && NewArray[i] <= '9') {
						data[i] = NewArray[i] - '0';
					} else if (NewArray[i] >= 'a' && NewArray[i] <= 'f') {
						data[i] = NewArray[i] - 'a' + 10;
					} else if (NewArray[i] >= 'A' && NewArray[i] <= 'F') {
						data[i] = NewArray[i] - 'A' + 10;
					}
				}
				byte[] byteArray = new byte[EvenLength / 2];
				for (int i = 0; i < (EvenLength / 2); i++) {
					// Each pair is high digit * 16 + low digit; values above 127 wrap, so "FF"
					// gives 255, cast to -1.
					byteArray[i] = (byte) (data[i * 2] * 16 + data[i * 2 + 1]);
				}
				return byteArray;
			}
		}
		// Null input, or input that is empty or all spaces, yields an empty array.
		return new byte[] {};
	}

	/**
	 * 字符串转换为byte[]数组，末尾追加回车换行
	 * 
	 * @param arg
	 * @return
	 */
	private static byte[] toByteArray2(String arg) {

		// Copies non-space characters as single bytes, keeping the low 8 bits of each char, then
		// appends CR and LF; "A B" gives 'A', 'B', '\r', '\n'.
		if (arg != null) {
			char[] NewArray = new char[1000];
			char[] array = arg.toCharArray();
			int length = 0;
			for (int i = 0; i < array.length; i++) {
				if (array[i] == ' ') {
					continue;
				}

				NewArray[length] = array[i];

				length++;

			}

			// length + 1 - 1 is just length, so CR lands right after the last kept character and
			// LF after it.
			NewArray[length + 1 - 1] = '\r';
			NewArray[length + 1] = '\n';

			length = length + 2;

			byte[] byteArray = new byte[length];
			for (int i = 0; i < length; i++) {

				byteArray[i] = (byte) NewArray[i];

			}

			return byteArray;

		}
		return new byte[] {};
	}

}
