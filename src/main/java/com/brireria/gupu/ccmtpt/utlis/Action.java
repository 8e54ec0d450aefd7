/*
 * Gathers the server endpoints and the local folders. URL builds each endpoint by appending a
 * fixed path to ROOTURL at call time, so an address taken before ROOTURL is set has no host.
 * Address holds folder paths that stay null until init runs, and init also creates the folders.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.content.Context;

import java.io.File;

public class Action {

	public static class URL {

		// "http://host:port"，登录时设置
		public static String ROOTURL = "";

		public static String LOGIN() {
			return ROOTURL + "/api/login";
		}

		public static String DeviceNo() {
			return ROOTURL + "/api/device_no";
		}

		public static String Upload() {
			return ROOTURL + "/api/online";
		}

		public static String DeviceData() {
			return ROOTURL + "/api/device_data";
		}

		public static String TyyData() {
			return ROOTURL + "/api/projector";
		}

		public static String DownloadCommand() {
			return ROOTURL + "/api/command";
		}

		public static String UploadCommand() {
			return ROOTURL + "/api/command_result";
		}

		public static String UploadRecord() {
			return ROOTURL + "/api/play_record";
		}

		public static String UploadImage() {
			return ROOTURL + "/api/screenshot";
		}

		public static String AdvertisingUpdate() {
			return ROOTURL + "/api/ad";
		}

		public static String AdvertisingUpdateOffline() {
			return ROOTURL + "/api/ad_offline";
		}

		public static String AdvertisingUpdateResult() {
			return ROOTURL + "/api/ad_offline_result";
		}

		public static String APPversion() {
			return ROOTURL + "/api/app_version";
		}
	}

	public static class Address {

		public static String install;// 安装包目录

		public static String fiie1;// 播放目录1

		public static String fiie2;// 播放目录2

		public static String offline;// 离线资源目录

		public static String TEMP_DB;// 临时目录

		// 应用启动时调用，目录放在应用自己的存储下；安装包放在外部存储，系统安装程序才能读取
		public static void init(Context context) {
			String root = context.getFilesDir().getAbsolutePath() + File.separator;
			// getExternalFilesDir returns null when external storage is unavailable, and this line
			// then throws before any other folder is set.
			install = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "install";
			fiie1 = root + "fiie1";
			fiie2 = root + "fiie2";
			offline = root + "offline";
			TEMP_DB = root + "TEMP_DB";
			// mkdirs returns false both for a folder that already exists and for one it could not
			// make; the result is ignored, so a failure here is silent.
			for (String dir : new String[] { install, fiie1, fiie2, offline, TEMP_DB }) {
				new File(dir).mkdirs();
			}
		}
	}
}
