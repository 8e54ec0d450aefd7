/*
 * Creates the local SQLite schema: play modes, volumes, ads and their files, play, screenshot and
 * switch records, plus one-row setting tables for the reboot time and the serial port. Because
 * VERSION is 1 and onUpgrade is empty, a change made in onCreate reaches only fresh installs
 * unless the version and onUpgrade change with it.
 */
package com.brireria.gupu.ccmtpt.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库。play_mode、volumes、play、play_flie 按列的位置读取，列的顺序不能改。
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "yunbo.db";
	/**
	 * Raising this calls onUpgrade, which does nothing, so existing tables would keep their old
	 * columns.
	 */
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 播放模式
		db.execSQL("create table play_mode (id INTEGER PRIMARY KEY AUTOINCREMENT, end_time TEXT, time TEXT, start_time TEXT, qr_img TEXT)");
		// 音量
		db.execSQL("create table volumes (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, volume TEXT)");
		// 广告
		db.execSQL("create table play (id INTEGER PRIMARY KEY AUTOINCREMENT, theme_id TEXT, text TEXT, time TEXT, ad_id TEXT, sex TEXT, start_time TEXT, end_time TEXT, play_number INTEGER, client_ad_id TEXT)");
		// 广告文件
		db.execSQL("create table play_flie (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, position TEXT, type TEXT, ad_id TEXT, x INTEGER, y INTEGER, width INTEGER, height INTEGER)");
		// 播放记录
		db.execSQL("create table bfdevice (id INTEGER PRIMARY KEY AUTOINCREMENT, theme_id TEXT, ad_id TEXT, kssj TEXT, jssj TEXT, jd TEXT, wd TEXT, dz TEXT, scbz TEXT)");
		// 截图记录
		db.execSQL("create table imgdevice (id INTEGER PRIMARY KEY AUTOINCREMENT, theme_id TEXT, ad_id TEXT, sj TEXT, filename TEXT, scbz TEXT)");
		// 开关记录
		db.execSQL("create table kgdevice (id INTEGER PRIMARY KEY AUTOINCREMENT, sj TEXT, zt TEXT, scbz TEXT)");
		// 系统参数，只做更新，需先有行
		db.execSQL("create table cssz (csbh TEXT PRIMARY KEY, csvalue TEXT)");
		// cssz is only ever updated, so the DSCQ row must exist; its empty value means
		// MainActivity sets no reboot alarm until a time is stored.
		db.execSQL("insert into cssz (csbh, csvalue) values (?, ?)", new Object[] { "DSCQ", "" });
		// 串口参数，只做更新，需先有行
		db.execSQL("create table projector (bh TEXT PRIMARY KEY, baudRate TEXT, stopBit TEXT, dataBit TEXT, parity TEXT, startcode TEXT, endcode TEXT, startcode1 TEXT, endcode1 TEXT)");
		// Seeds the single USBHARD row with default serial settings (19200 baud, 1 stop bit, 8
		// data bits, parity 0) and the default on and off codes, all stored as text.
		db.execSQL("insert into projector (bh, baudRate, stopBit, dataBit, parity, startcode, endcode, startcode1, endcode1) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { "USBHARD", "19200", "1", "8", "0", "235057523121", "235057523021", "235057523121", "235057523021" });
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
