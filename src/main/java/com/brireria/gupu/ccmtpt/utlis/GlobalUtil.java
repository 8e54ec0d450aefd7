/*
 * Holds the process-wide mutable state the terminal shares between its classes, as public static
 * fields with no accessors. This covers feature switches, thread-started flags, the last location
 * as text, network status, sign-in QR codes and the ad-update state. Other classes read and write
 * these fields directly. For example, DeviceUtil reads b_net, s_jd, s_wd, sys_ad_process and
 * b_downloadoffline, and writes i_net_num, sys_ad_qs and sys_push_message.
 */
package com.brireria.gupu.ccmtpt.utlis;

import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.enums.CmdEnum;
import com.brireria.gupu.ccmtpt.enums.FileDownEnum;
import com.brireria.gupu.ccmtpt.enums.PlayFileEnum;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GlobalUtil {

	public static String s_A83 = "A83_1";

	/* 广告机应用参数信息 */

	public static boolean b_noshowscrollfont = false;// 不显示底部滚动字母

	public static boolean b_hidenDeviceNo = false;// 不显示设备编号
	
	public static boolean b_wifi = false;//是否用wifi

	public static boolean b_apicmd = false;// 是否用接口发送命令

	/**
	 * Read by DeviceUtil when an adUpdate command runs: true routes to the listener's offline
	 * update, false to the regular one.
	 */
	public static boolean b_downloadoffline = false;// 是否离线下载

	public static String s_downloadpath = "";// 下载地址

	public static String s_downloadId = "";// 下载id

	public static int i_deviceNum = 1;// 设备数量

	public static boolean b_haspartnerad = true;// 是否有合作商广告
	
	public static boolean b_partner_noshow = true;// 是否不显示合作商广告

	public static long l_button14_time = 0;// 上报时间
	
	public static boolean b_app_start = false;// app启动状态

	/* 广告机应用系统信息 */

	public static AppEnum systemAppEnum = AppEnum.JMH2;// 当前待开启应用

	public static String copyright = "2019-02-18.01 ";// 程序版本

	public static String dogAction = "com.brireria.gupu.ccmtpt.log";// 广播类型

	public static boolean b_kmg = false;// 是否可控柜广告机

	public static boolean b_dw_qy = true;// 定位是否因该启用

	public static boolean sfqy_tyy = false;// 是否启用投影仪

	public static boolean b_gdusbcs = false;

	public static boolean sfqy_zjq = false;

	public static boolean b_thread_bfjl = false;// 播放记录线程是否启动

	public static boolean b_thread_jpjl = false;

	public static boolean b_thread_jpfun = false;

	public static boolean b_thread_upload = false;// 上报数据线程是否启动

	public static boolean b_qysxt = false;// 是否启用摄像头

	public static boolean b_dscq = false;

	public static boolean sfqy_djhx = false;

	public static boolean sys_start_first = false;// 系统是否第一次开机

	public static boolean b_net_img = true;// 识别画面网络是否通畅

	public static boolean b_blank_ad = true;// 可控柜广告白屏开关，可控柜使用

	public static boolean b_tcp = false;// 可控柜广告tcp链接异常 ，可控柜使用

	public static boolean b_tcp_black = false;// 可控柜客户长时间未取件 ，可控柜使用

	public static boolean b_tcp_blackswitch = false;// 可控柜广告开关 ，可控柜使用

	public static String s_tcp_lastad = "";// 可控柜上一条广告 ，可控柜使用

	public static int i_tcp_errad = 0;// 可控柜广告连续出错次数 ，可控柜使用

	public static boolean b_dw_success = false;// 是否定位成功
	
	/* 定位信息 */

	public static String s_jd = "";// 经度

	/**
	 * Like s_jd, this must hold "", the text "4.9E-324" or a number BigDecimal can parse, because
	 * DeviceUtil.PostDeviceInfo converts it.
	 */
	public static String s_wd = "";// 纬度

	public static String s_address = "";// 地址
	
	/* 网络信息 */

	public static boolean b_net = false;// 网络是否通畅
	
	/**
	 * Reset to 0 by each successful online post and raised by each failed one; DeviceUtil sends
	 * handler message 104 once it exceeds 5.
	 */
	public static int i_net_num = 0;// 上线请求连续失败次数

	/*系统日志*/
	
	public static boolean b_log = false;

	/*签收二维码信息*/
	
	public static String sys_sign_theme_id = "";// 专题id

	public static String sys_sign_ad_id = "";// 广告id

	public static String sys_sign_black = "3";// 无意向
	
	public static String sys_sign_male = "1";// 男
	
	public static String sys_sign_female = "2";// 女
	
	/*系统播放目录*/
	
	public static PlayFileEnum sys_playdir = PlayFileEnum.NoDir;// 广告播放目录
	
	/*主体ad*/
	
	public static boolean sys_adrun = false; // ad程序运行

	/**
	 * Starts as null; DeviceUtil refuses an adUpdate command unless this equals AdEnum.AdFinished.
	 */
	public static AdEnum sys_ad_process; // ad当前广告更新状态
	
	/**
	 * Set to CmdEnum.tsgx by DeviceUtil when it accepts a pushed ad update.
	 */
	public static CmdEnum sys_ad_qs;// 广告提示枚举
	
	public static File sys_filedir1;
	
	public static File sys_filedir2;
	
	public static FileDownEnum sys_filedown;// 下载文件状态

	/**
	 * DeviceUtil fills this with a refusal text when an update is pushed during an unfinished one,
	 * then calls the listener's updateMessage.
	 */
	public static String sys_push_message = ""; // 推送消息
	
	/**
	 * A single ReentrantLock shared by the whole process; each lock must be released by the same
	 * thread that acquired it.
	 */
	public static Lock lock = new ReentrantLock();
	
	public static boolean deleteDir = true;//每套广告更新前，是否删除文件夹
	
	public static boolean updateByServer = true;//广告主体更新系统还是服务器更新系统

	public static boolean updateStatus = false;//服务器更新系统使用，表示是否更新完成
	
	public static boolean adYearSetting = false;//是否按季节展示广告
	
	public static boolean isRunTime = false;//是否按时段展示广告
	
	public static boolean isYBZNShow = true;//第三方应用是否显示
	
	public static boolean isPortrait = false;//是否人像使用正常尺寸
}
