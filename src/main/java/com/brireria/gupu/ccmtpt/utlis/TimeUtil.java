/*
 * Current local time as "yyyy-MM-dd HH:mm:ss" in 24-hour form, formatted fresh on each call.
 */
package com.brireria.gupu.ccmtpt.utlis;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	// 当前时间，与广告的开始、结束时间同一格式
	public static String GetDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
