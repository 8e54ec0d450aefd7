/*
 * Global mutable settings for the serial link and the system, read and written by other classes.
 * ShowTask posts a status text to a handler. bon, boff, bon1 and boff1 turn the stored hex command
 * strings into bytes at call time. getLocalMacAddressFromWifiInfo asks WifiManager for the MAC
 * address.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

/**
 * 串口（投影仪、雾化膜）参数和系统参数
 */
public class ConfigUtil {

	// PL2303 USB转串口
	public static int VID = 0x067B;
	public static int PID = 0x2303;

	public static int baudRate = 19200;// 波特率
	public static byte stopBit = 1;// 停止位
	public static byte dataBit = 8;// 数据位
	public static byte parity = 0;// 校验位

	public static String startUsb = "";// 投影仪开机码（十六进制）
	public static String stopUsb = "";// 投影仪关机码
	public static String startUsb1 = "";// 雾化膜开码
	public static String stopUsb1 = "";// 雾化膜关码

	public static String dscqTime = "";// 定时重启时间

	public static String sys_reboot_code = "";

	public static String sys_timingreboot_time = "";

	public static String zjq_zt = "0";// 雾化膜状态 1雾化 0透明

	// 状态提示
	public static void ShowTask(Handler handler, String msg) {
		if (handler != null) {
			// The text is sent with what 12 and carried in obj; nothing is sent when the handler
			// is null.
			Message msg1 = new Message();
			msg1.what = 12;
			msg1.obj = msg;
			handler.sendMessage(msg1);
		}
	}

	/**
	 * Reads startUsb at call time, so the bytes follow whatever code was set last.
	 */
	public static byte[] bon() {
		return hexToBytes(startUsb);
	}

	public static byte[] boff() {
		return hexToBytes(stopUsb);
	}

	public static byte[] bon1() {
		return hexToBytes(startUsb1);
	}

	public static byte[] boff1() {
		return hexToBytes(stopUsb1);
	}

	private static byte[] hexToBytes(String hex) {
		// Spaces are dropped, then each pair of hex digits becomes one byte: "A5 01" gives 0xA5,
		// 0x01. With an odd count the last digit is ignored, a non-hex digit throws
		// NumberFormatException, and an empty string gives an empty array.
		hex = hex.replaceAll(" ", "");
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	public static String getLocalMacAddressFromWifiInfo(Activity activity) {
		WifiManager wifi = (WifiManager) activity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// On newer Android versions getMacAddress returns a fixed placeholder rather than the
		// device's real address.
		return wifi.getConnectionInfo().getMacAddress();
	}
}
