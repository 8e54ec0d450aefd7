/*
 * Static helpers for a signage player: device binding in preferences, device identity from the
 * network interface, signed timestamps, ad file caching and download, asynchronous xUtils POST
 * calls whose results feed AdvertiseMentDao, ConfigUtil and GlobalUtil, and file, zip and text
 * utilities. Most state is static and shared: the constructor stores the Context that getupdate
 * and getupdateApp cast to MyFragmentListener, handler must be assigned before anything posts to
 * it, and the download flags are written by asynchronous callbacks and read later by callers.
 * Command handling runs in two steps: xutilsPost with type 84 queues an AdCmd into cmdList, and
 * xutilsCommandPost with type 85 acts on that command and removes it.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.camera.simplewebcam.CameraPreview;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brireria.gupu.ccmtpt.MyFragmentListener;
import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.AdCmd;
import com.brireria.gupu.ccmtpt.entity.PlayBean;
import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.brireria.gupu.ccmtpt.enums.CmdEnum;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

public class Utlis {

	// 日志类
	private static Logger logger = Logger.getLogger(Utlis.class);
	// 无字广告
	public static Boolean b_nofont = false; // 切换无字广告转有字时用到
	// 有无合作伙伴广告存在
	public static Boolean b_partner_ad = false;
	// 合作伙伴广告是否准备好
	public static Boolean b_partner_ad_ready = false;
	// 无字合作广告播放次数
	public static int b_play_time = 0;

	/**
	 * Preference key holding the bound channel id. An empty value means the device is unbound.
	 */
	private static final String BIND__FLAG = "channel_id";

	/**
	 * Set only by the constructor. getupdate and getupdateApp cast it to MyFragmentListener, so
	 * the Context passed in must implement that interface.
	 */
	private static Context context;

	private static String TAG = "Utlis";

	/**
	 * Receives the what=12 text messages from SendMessage and xutilsTyyPost, plus the empty
	 * messages 83, 104 and 105. It must be assigned before any of those paths run, or they throw
	 * NullPointerException.
	 */
	public static Handler handler;

	/**
	 * xutilsCommandPost casts this field to MyFragmentListener instead of using its own context
	 * parameter, so it must hold the listener activity before commands are executed.
	 */
	public static Activity activity;

	public static String sex = "";
	public static String text = "";

	public static String ad_id = "";

	public static int count = 0; // 播放次数

	// 广告文件列表
	public static ArrayList<PlayBean> list = new ArrayList<PlayBean>();
	/**
	 * Pending commands. xutilsPost with type 84 appends the first command from the server, and
	 * xutilsCommandPost removes a command once the server reports success.
	 */
	public static ArrayList<AdCmd> cmdList = new ArrayList<AdCmd>();
	/**
	 * Cache file names collected by getfile for ad files already present locally.
	 */
	public static ArrayList<String> adFileList = new ArrayList<String>();

	/**
	 * Every new instance overwrites the shared static context, so the most recently constructed
	 * Utlis decides which listener getupdate and getupdateApp call.
	 */
	public Utlis(Context c) {
		context = c;
	}

	public static void SendMessage(String msg) {

		// The message carries the text in obj with what fixed at 12, the same shape xutilsPost1
		// and xutilsTyyPost use for their error texts.
		Message msg1 = new Message();
		msg1.what = 12;
		msg1.obj = msg;
		handler.sendMessage(msg1);

	}

	/**
	 * 判断是否已经绑定了用户
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isBind(Context context) {
		// All three binding methods use the "yunbo" preference file through the application
		// context, so they see the same value whichever Context they are given.
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);
		String channelId = sp.getString(BIND__FLAG, "");
		Log.e("gupu", "isBind,channelId:" + channelId);
		// The key is read again rather than reusing channelId, but the result is the same: a
		// missing key and an empty string both count as not bound.
		return !sp.getString(BIND__FLAG, "").isEmpty();
	}

	/**
	 * 保存设备的channelId
	 */
	public static void bind(Context context, String channelId) {
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);
		// commit writes synchronously, so a following isBind call already sees the new value.
		sp.edit().putString(BIND__FLAG, channelId).commit();
	}

	/**
	 * 清除存于本地的channelId
	 */
	public static void unbind(Context context) {
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);
		// Unbinding stores an empty string rather than removing the key, which isBind treats
		// exactly like a missing key.
		sp.edit().putString(BIND__FLAG, "").commit();
	}

	// 更新播放列表
	public static void getupdate() {

		// A null context casts to null and the update is skipped. A non-null context that does not
		// implement MyFragmentListener throws ClassCastException here. The cast result also
		// replaces the shared mCallback.
		mCallback = (MyFragmentListener) context;
		if (mCallback != null) {
			mCallback.updata();
		}
	}

	// 更新播放APP
	public static void getupdateApp() {

		// Same cast and shared-field overwrite as getupdate, but this path triggers updataAPP.
		mCallback = (MyFragmentListener) context;
		if (mCallback != null) {
			mCallback.updataAPP();
		}
	}

	/**
	 * 接口回调
	 */
	static MyFragmentListener mCallback;

	public static String getTime() {
		// Returns whole seconds since the epoch as a decimal string, for example 1234567 ms gives
		// "1234".
		long stamp = System.currentTimeMillis() / 1000;
		return String.valueOf(stamp);
	}

	public static String getsign(String str) {
		// Appends a fixed suffix to the input before hashing, so the sign depends on both the
		// caller's string and that suffix.
		str = MD5.getMD5(str + "YOUR_SIGN_SECRET");
		return str;
	}

	public static String getSn() {
		// The device serial is the MAC address in the form byte2hex produces, or "" when lookup
		// fails.
		return getLocalMacAddressFromIp();
	}

	/**
	 * 通过本地IP获取网卡MAC地址
	 * 
	 * @return
	 */
	public static String getLocalMacAddressFromIp() {
		String mac_s = "";
		try {
			byte[] mac;
			// Resolves the interface that owns the address getLocalIpAddress picked. Any failure
			// along the way, including an interface with no hardware address, is caught, and the
			// method returns "".
			NetworkInterface ne = NetworkInterface
					.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
			mac = ne.getHardwareAddress();
			mac_s = byte2hex(mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac_s;
	}

	public static String byte2hex(byte[] b) {
		// Produces two lowercase hex digits per byte with no separators, for example {0x0A, 0xFF}
		// gives "0aff". A null array throws NullPointerException.
		StringBuffer hs = new StringBuffer(b.length);
		String stmp = "";
		int len = b.length;
		for (int n = 0; n < len; n++) {
			// The mask stops sign extension: byte -1 alone would give "ffffffff", while -1 & 0xFF
			// is 255, which gives "ff".
			stmp = Integer.toHexString(b[n] & 0xFF);
			// A single digit such as "a" for byte 10 is left-padded to "0a", so every byte takes
			// exactly two characters.
			if (stmp.length() == 1)
				hs = hs.append("0").append(stmp);
			else
				hs = hs.append(stmp);
		}
		return String.valueOf(hs);
	}

	public static String getLocalIpAddress() {
		try {
			// Returns the first address, in the order the system enumerates interfaces, that is
			// neither loopback nor link-local. It may be IPv4 or IPv6, since the address family is
			// not checked.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		// Reached when no interface has a usable address or enumeration failed. Callers get null.
		return null;
	}

	/**
	 * 通过网络请求一个地址并转化为流
	 * 
	 * @param path
	 * @return
	 */
	public static InputStream getHttpURLConnection(String path) {
		InputStream is = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			// Only the connect timeout is set. Reading the response status and body has no timeout
			// here.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			Log.d("gupiu", "conn.getResponseCode():" + conn.getResponseCode());
			// Anything other than 200, or any exception, leaves is null. Callers must handle a
			// null stream, and they own closing the stream they do get.
			if (conn.getResponseCode() == 200) {

				is = conn.getInputStream();

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("gupiu", "ConnectionException:" + e.toString());
		}
		return is;
	}

	// 删除缓存目录
	public static Boolean DeleteFile(File file) {

		// A path that does not exist counts as already deleted.
		if (file.exists() == false) {
			return true;
		} else {
			if (file.isFile()) {
				// The file is first renamed to its path with the current millisecond count
				// appended, then deleted under that new name. If the rename fails, the original
				// file stays, and the method still returns true.
				File to = new File(file.getAbsolutePath()
						+ System.currentTimeMillis());
				file.renameTo(to);
				to.delete();
				return true;
			}
			if (file.isDirectory()) {
				// An unreadable directory (null list) is handled like an empty one and removed
				// directly.
				File[] childFile = file.listFiles();
				if (childFile == null || childFile.length == 0) {

					File to = new File(file.getAbsolutePath()
							+ System.currentTimeMillis());
					file.renameTo(to);
					to.delete();
					return true;
				}
				// Children are deleted depth-first, so the directory is empty before its own
				// rename and delete. Child results are ignored.
				for (File f : childFile) {
					DeleteFile(f);
				}

				File to = new File(file.getAbsolutePath()
						+ System.currentTimeMillis());
				file.renameTo(to);
				to.delete();
				return true;
			}
		}
		// Returned only for a path that exists but is neither a file nor a directory.
		return false;
	}

	/**
	 * Instance version of getTime, with the same seconds-since-epoch result.
	 */
	public String gettime_stamp() {
		long stamp = System.currentTimeMillis() / 1000;
		return String.valueOf(stamp);
	}

	/***************************** 广告文件下载 **************************************************/

	public void getfile(String urlpath, File filecache, File filecachenew,
			int day, int age) {
		// 生成key值
		String cache_file_name = MD5.getMD5(urlpath) + day
				+ urlpath.substring(urlpath.lastIndexOf("."));

		String cache_file_new_name = MD5.getMD5(urlpath) + age
				+ urlpath.substring(urlpath.lastIndexOf("."));

		// 判断文件是否已经下载，下载直接copy，未下载则重新下载
		File file_cache = new File(filecache, cache_file_name);

		// 判断目录是否已经有最新文件
		File file_cache_new = new File(filecachenew, cache_file_new_name);

		// If the new-directory copy already exists, no download happens. The old-cache name is
		// recorded in adFileList and success is flagged.
		if (file_cache_new.exists()) {
			downloadfilesuccess = true;
			adFileList.add(cache_file_name);
		} else {
			// When GlobalUtil.deleteDir is set, the file is copied from the old cache if present,
			// otherwise downloaded into the new directory. Nothing is added to adFileList on this
			// branch.
			if (GlobalUtil.deleteDir) {
				if (file_cache.exists()) {
					copyFile(file_cache, file_cache_new);
				} else {
					xutilsGet(urlpath, file_cache_new.getAbsolutePath());
				}
			} else {
				// Otherwise the old-cache name is recorded up front. A download into the new
				// directory starts only when the old cache lacks the file, so downloadfilesuccess
				// keeps its earlier value when the cache already has it.
				adFileList.add(cache_file_name);
				if (!file_cache.exists()) {
					xutilsGet(urlpath, file_cache_new.getAbsolutePath());
				}
			}

		}
	}

	/**
	 * Checks for the file named as the URL's MD5 plus extension (no day or age number) and starts
	 * an asynchronous download when it is absent. Completion is reported only through
	 * downloadfilesuccess.
	 */
	public void getisfile(String urlpath, File filecache) {
		// 生成key值
		String cache_file_name = MD5.getMD5(urlpath)
				+ urlpath.substring(urlpath.lastIndexOf("."));

		// 判断文件是否已经下载，未下载则重新下载
		File file_cache = new File(filecache, cache_file_name);

		if (file_cache.exists()) {
			downloadfilesuccess = true;
		} else {
			xutilsGet(urlpath, file_cache.getAbsolutePath());
		}
	}

	/********************************************** 广告文件下载 ************************************************************/

	public static Boolean geturi(String urlpath, File filecache) {
		Boolean b = true;
		// The output file is created before any data is read. A null stream from
		// getHttpURLConnection therefore fails at is.read, and the catch deletes the empty file
		// and returns false. try-with-resources skips closing a null resource.
		try (InputStream is = getHttpURLConnection(urlpath);
				FileOutputStream fos = new FileOutputStream(filecache)) {

			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}

			Log.d("gsdgdsf", "copyFile333333333333:");

		} catch (Exception e) {

			e.printStackTrace();
			// Any read or write error removes the partial file, so a false return never leaves a
			// truncated copy behind.
			filecache.delete();
			b = false;
		}
		return b;

	}

	public static void copyFile(File oldfile, File newfile) {

		try {
			int byteread = 0;
			// The result goes into the shared downloadfilesuccess flag rather than a return value.
			// A missing, non-file or unreadable source sets it false without touching newfile.
			if (!oldfile.exists()) {
				downloadfilesuccess = false;
			} // 文件不存在时
			else if (!oldfile.isFile()) {
				// 原文件是文件夹
				downloadfilesuccess = false;
			} else if (!oldfile.canRead()) {
				// 原文件不能读
				downloadfilesuccess = false;
			} else {

				// An existing target is deleted before the copy starts.
				if (newfile.exists()) {
					newfile.delete();
				}
				InputStream inStream = new FileInputStream(oldfile); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newfile);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) > 0) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
				downloadfilesuccess = true;

			}

		} catch (Exception e) {
			downloadfilesuccess = false;

		}

	}

	// 获取应用版本号
	public static int getVerCode(Context context) {
		// Returns -1 when the package lookup fails. getVerName returns "" in the same case.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.brireria.gupu.ccmtpt", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}

	// 获取应用版本名称
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.brireria.gupu.ccmtpt", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}

	// 获取APP名称
	public static String getAppName(Context context) {
		return context.getResources().getText(R.string.app_name)
				.toString();
	}

	// xutils异步post请求
	public static void xutilsPost1(final Activity activity, final String url,
			final RequestParams params, final Handler mhandler, final int type) {

		// 创建对象
		HttpUtils httputils = new HttpUtils();
		// Sets xUtils' HTTP cache expiry for this HttpUtils instance to 10000 ms.
		httputils.configCurrentHttpCacheExpiry(10000);
		// 发送数据
		httputils.send(HttpRequest.HttpMethod.POST, // 请求方式
				url, // url地址
				params, // 请求参数
				new RequestCallBack<String>() { // 请求回调

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String resultPost = responseInfo.result.toString();
							countpost = 0;
							// Type 0 stores an ad update and type 86 an offline ad update, both
							// after moving sys_ad_process to AdSaveData. Type 2 stores a client
							// id. Other types are ignored on success.
							if (type == 0) {
								GlobalUtil.sys_ad_process = AdEnum.AdSaveData;
								AdvertiseMentDao
										.setupdateAdvertisement1(activity,
												resultPost, mhandler);
							} else if (type == 2) {
								AdvertiseMentDao.setclient_id(activity,
										resultPost, mhandler);
							} else if (type == 86) {
								GlobalUtil.sys_ad_process = AdEnum.AdSaveData;
								AdvertiseMentDao.setupdateAdvertisementOffline(
										activity, resultPost, mhandler);
							}
						} catch (Exception ex) {
							logger.error(String.format(
									"xutilsPost1的onSuccess处理消息出错，原因：%s",
									ex.getMessage()));
							// For type 2, a handling error is reported to mhandler as empty
							// message 1.
							if (type == 2) {
								mhandler.sendEmptyMessage(1);
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							// countpost is one static counter shared by every xutilsPost1 call.
							// Starting from 0, failures 1 to 3 each resend the same request and
							// the fourth gives up, so one request is tried at most four times. A
							// success anywhere resets the counter.
							if (countpost < 3) {
								countpost = countpost + 1;
								xutilsPost1(activity, url, params, mhandler,
										type);
							} else {
								countpost = 0;
								Message msg1 = new Message();
								msg1.what = 12;
								// Ad requests that give up end the ad process as AdFinished with
								// state kx. For type 0 with GlobalUtil.b_net false, the process
								// moves on to AdCreateTiming and empty message 83 goes to
								// Utlis.handler.
								if (type == 0 || type == 86) {
									GlobalUtil.sys_ad_qs = CmdEnum.kx;
									GlobalUtil.sys_ad_process = AdEnum.AdFinished;
									msg1.obj = "网络异常，请重新推送！";

									if (!GlobalUtil.b_net && type == 0) {
										GlobalUtil.sys_ad_process = AdEnum.AdCreateTiming;
										Utlis.handler.sendEmptyMessage(83);
									}
								} else if (type == 2) {
									msg1.obj = "网络异常，请重新登录！";
								}
								// Types other than 0, 2 and 86 still send the what=12 message,
								// with a null obj.
								mhandler.sendMessage(msg1);
							}
						} catch (Exception ex) {
							logger.error(String.format(
									"xutilsPost1的onFailure处理消息出错，原因：%s",
									ex.getMessage()));
						}

					}
				});
	}

	private static int countpost = 0;

	// xutils异步post请求
	public static void xutilsPost(final Context context, String url,
			RequestParams params, final int type) {

		// 创建对象
		HttpUtils httputils = new HttpUtils();
		httputils.configCurrentHttpCacheExpiry(10000);
		// 发送数据
		httputils.send(HttpRequest.HttpMethod.POST, // 请求方式
				url, // url地址
				params, // 请求参数
				new RequestCallBack<String>() { // 请求回调

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.d("gupiu", "responseInfo:"
								+ responseInfo.result.toString());

						String resultPost = responseInfo.result.toString();

						// Type 1 success resets the failure counter, and sends empty message 105
						// to Utlis.handler when GlobalUtil.b_net is false.
						if (type == 1) {
							Log.d("gupiu", "Upload:" + resultPost);
							GlobalUtil.i_net_num = 0;
							if (!GlobalUtil.b_net) {

								Utlis.handler.sendEmptyMessage(105);

							}

						} else if (type == 84) {
							try {
								JSONObject object = JSON.parseObject(resultPost);

								// Type 84 expects success plus data.command as a JSON array. Only
								// the first element is turned into an AdCmd and queued. Missing
								// fields or parse errors are silently ignored.
								if (object.getBoolean("success")) {
									JSONArray array = JSONArray
											.parseArray(object.getJSONObject(
													"data").getString("command"));
									if (array.size() > 0) {
										AdCmd adCmd = new AdCmd();
										adCmd.setUuid(array.getJSONObject(0)
												.getString("uuid"));
										adCmd.setType(array.getJSONObject(0)
												.getString("type"));
										adCmd.setDetail(array.getJSONObject(0)
												.getString("detail"));
										cmdList.add(adCmd);

									}

								}
							} catch (Exception ex) {

							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Counts consecutive type 1 failures. From the sixth failure (i_net_num 6
						// > 5), every further failure sends 104, but only while GlobalUtil.b_net
						// is true.
						if (type == 1) {
							GlobalUtil.i_net_num++;
							if (GlobalUtil.i_net_num > 5) {
								if (GlobalUtil.b_net) {
									Utlis.handler.sendEmptyMessage(104);
								}
							}
						}

						Log.d("gupiu", "onFailuremsgxutilsPost11:" + msg);

					}
				});

	}

	private static int countpostAdUpdate = 0;

	// xutils异步post请求
	public static void xutilsCommandPost(final Context context, String url,
			RequestParams params, final int type, final AdCmd adCmd) {

		// 创建对象
		HttpUtils httputils = new HttpUtils();
		httputils.configCurrentHttpCacheExpiry(10000);
		// 发送数据
		httputils.send(HttpRequest.HttpMethod.POST, // 请求方式
				url, // url地址
				params, // 请求参数
				new RequestCallBack<String>() { // 请求回调

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.d("gupiu", "responseInfo:"
								+ responseInfo.result.toString());

						String resultPost = responseInfo.result.toString();
						try {

							// Only type 85 does anything, and only when the server answers success
							// true. The command type is matched case-insensitively against fixed
							// names, and each match updates ConfigUtil or GlobalUtil before
							// calling the listener.
							if (type == 85) {

								JSONObject object = JSON.parseObject(resultPost);
								if (object.getBoolean("success")) {
									// The listener is the static activity field, not the context
									// argument, and it shadows the class field mCallback.
									MyFragmentListener mCallback = (MyFragmentListener) activity;

									if ("restart".equalsIgnoreCase(adCmd
											.getType())) {
										ConfigUtil.sys_reboot_code = "0";
										if (mCallback != null) {
											mCallback.sysReboot();
										}
									} else if ("standby".equalsIgnoreCase(adCmd
											.getType())) {
										if (mCallback != null) {
											mCallback.sysDJTimeNow();
										}
									} else if ("fog".equalsIgnoreCase(adCmd
											.getType())) {
										ConfigUtil.zjq_zt = "1";
										if (mCallback != null) {
											mCallback.usbzjqUpdate();
										}
									} else if ("transparent"
											.equalsIgnoreCase(adCmd.getType())) {
										ConfigUtil.zjq_zt = "0";
										if (mCallback != null) {
											mCallback.usbzjqUpdate();
										}
									} else if ("open".equalsIgnoreCase(adCmd
											.getType())) {
										if (mCallback != null) {
											mCallback.onProjector();
										}
									} else if ("close".equalsIgnoreCase(adCmd
											.getType())) {
										if (mCallback != null) {
											mCallback.offProjector();
										}
									} else if ("adUpdate"
											.equalsIgnoreCase(adCmd.getType())) {
										// A pushed ad update is refused while a previous ad
										// process has not reached AdFinished. Otherwise the state
										// becomes tsgx and the offline or online update runs,
										// depending on GlobalUtil.b_downloadoffline.
										if (GlobalUtil.sys_ad_process != AdEnum.AdFinished) {
											GlobalUtil.sys_push_message = "广告更新未结束，不允许推送更新";
											if (mCallback != null) {
												mCallback.updateMessage();
											}
										} else {
											GlobalUtil.sys_ad_qs = CmdEnum.tsgx;
											if (mCallback != null) {
												if (GlobalUtil.b_downloadoffline) {
													mCallback.updateOffline();
												} else {
													mCallback.updata();
												}
											}
										}
									}

									else if ("startCode"
											.equalsIgnoreCase(adCmd.getType())) {
										// The command detail becomes both the start code and its
										// second copy startUsb1. stopCode below does the same for
										// the stop code.
										ConfigUtil.startUsb = adCmd
												.getDetail();
										ConfigUtil.startUsb1 = adCmd
												.getDetail();
										if (mCallback != null) {
											mCallback.usbUpdate();
										}
									} else if ("stopCode"
											.equalsIgnoreCase(adCmd.getType())) {
										ConfigUtil.stopUsb = adCmd.getDetail();
										ConfigUtil.stopUsb1 = adCmd.getDetail();
										if (mCallback != null) {
											mCallback.usbUpdate();
										}
									} else if ("reStartTime"
											.equalsIgnoreCase(adCmd.getType())) {
										ConfigUtil.sys_timingreboot_time = adCmd
												.getDetail();
										if (mCallback != null) {
											mCallback.sysRebootTime();
										}
									}

									// 处理完删除指令
									Utlis.cmdList.remove(adCmd);
								}
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						Log.d("gupiu", "onFailuremsgxutilsPost11:" + msg);

					}
				});

	}

	// xutils异步post请求
	public static void xutilsPostDeviceInfo(final Context context, String url,
			RequestParams params) {

		// 创建对象
		HttpUtils httputils = new HttpUtils();
		httputils.configCurrentHttpCacheExpiry(10000);
		// 发送数据
		httputils.send(HttpRequest.HttpMethod.POST, // 请求方式
				url, // url地址
				params, // 请求参数
				new RequestCallBack<String>() { // 请求回调

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.d("gupiu", "responseInfo:"
								+ responseInfo.result.toString());

						String resultPost = responseInfo.result.toString();

						Log.d("gupiu", "Upload:" + resultPost);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("gupiu", "onFailuremsgxutilsPost11:" + msg);
						// Only failures reach the user, through SendMessage. Success is just
						// logged.
						SendMessage("失败：" + msg);
					}
				});

	}

	// xutils异步post请求
	public static void xutilsTyyPost(final Context context, String url,
			RequestParams params, final int type) {

		// 创建对象
		HttpUtils httputils = new HttpUtils();
		httputils.configCurrentHttpCacheExpiry(10000);
		// 发送数据
		httputils.send(HttpRequest.HttpMethod.POST, // 请求方式
				url, // url地址
				params, // 请求参数
				new RequestCallBack<String>() { // 请求回调

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String resultPost = responseInfo.result.toString();

						// Type 83 reads serial settings and on/off codes from the first element of
						// the data array.
						if (type == 83) {

							try {
								JSONObject object = JSON.parseObject(resultPost);
								if (object.getBoolean("success")) {
									JSONArray array = JSONArray
											.parseArray(object
													.getString("data"));
									if (array.size() > 0) {

										ConfigUtil.baudRate = Integer
												.valueOf(array.getJSONObject(0)
														.getString("baud_rate"));
										// Byte.valueOf accepts only -128 to 127. An out-of-range
										// or non-numeric value throws, and the catch then reports
										// the raw response instead.
										ConfigUtil.stopBit = Byte.valueOf(array
												.getJSONObject(0).getString(
														"stop_bit"));
										ConfigUtil.dataBit = Byte.valueOf(array
												.getJSONObject(0).getString(
														"data_bit"));
										ConfigUtil.parity = Byte.valueOf(array
												.getJSONObject(0).getString(
														"parity"));

										// Spaces are stripped from the codes, for example "AA 01
										// 02" becomes "AA0102". The same values also go into
										// startUsb1 and stopUsb1.
										ConfigUtil.startUsb = array
												.getJSONObject(0)
												.getString("on_code")
												.replaceAll(" ", "");
										ConfigUtil.stopUsb = array
												.getJSONObject(0)
												.getString("off_code")
												.replaceAll(" ", "");

										ConfigUtil.startUsb1 = array
												.getJSONObject(0)
												.getString("on_code")
												.replaceAll(" ", "");
										ConfigUtil.stopUsb1 = array
												.getJSONObject(0)
												.getString("off_code")
												.replaceAll(" ", "");

										// The context argument is cast to the listener and
										// replaces the shared mCallback, so it must implement
										// MyFragmentListener or the catch reports a format error.
										Utlis.mCallback = (MyFragmentListener) context;
										if (Utlis.mCallback != null) {
											Utlis.mCallback.usbUpdate();
										}
									}

								} else {
									Message msg1 = new Message();
									msg1.what = 12;

									msg1.obj = "获取投影仪的数据失败！原因："
											+ object.getString("msg");
									Utlis.handler.sendMessage(msg1);
								}

							} catch (Exception ex) {

								Message msg1 = new Message();
								msg1.what = 12;
								msg1.obj = "获取投影仪的数据格式有误！" + resultPost;
								Utlis.handler.sendMessage(msg1);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	private static int countpostLOGIN = 0;

	// 广告播放记录
	public static void xutilsPostAd(final Context context, String url,
			RequestParams params, final int type) {

		// 创建对象
		HttpUtils httputils = new HttpUtils();
		// Play-record uploads use a 20000 ms cache expiry, twice the other requests.
		httputils.configCurrentHttpCacheExpiry(20000);
		// 发送数据
		httputils.send(HttpRequest.HttpMethod.POST, // 请求方式
				url, // url地址
				params, // 请求参数
				new RequestCallBack<String>() { // 请求回调

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String resultPost = responseInfo.result.toString();

							// Type 81 passes the returned record ids to setAdRecordResult. Type 82
							// passes image record ids to setAdImageRecordResult and then deletes
							// each id's file.
							if (type == 81) {

								JSONObject object = JSON.parseObject(resultPost);
								if (object.getBoolean("success")) {
									JSONArray array = JSONArray
											.parseArray(object
													.getString("data"));
									if (array.size() > 0) {

										ArrayList<String> list = new ArrayList<String>();

										for (int i = 0; i < array.size(); i++) {

											list.add(array.getJSONObject(i)
													.getString("id"));
										}

										AdvertiseMentDao
												.setAdRecordResult(list);

									}

								}
							} else if (type == 82) {
								JSONObject object = JSON.parseObject(resultPost);
								if (object.getBoolean("success")) {
									JSONArray array = JSONArray
											.parseArray(object
													.getString("data"));
									if (array.size() > 0) {

										ArrayList<String> list = new ArrayList<String>();

										for (int i = 0; i < array.size(); i++) {

											list.add(array.getJSONObject(i)
													.getString("id"));
										}

										// 图片反馈窗口
										AdvertiseMentDao
												.setAdImageRecordResult(list);

										for (int i = 0; i < list.size(); i++) {
											// 图片获取防伪文件
											AdvertiseMentDao
													.deleteAdImageRecordFileById(list
															.get(i));
										}

									}

								}
							}
						} catch (Exception ex) {
							logger.error("上传广告记录出错，原因："
									+ ex.getMessage());
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

						logger.error("上传广告记录失败，原因：" + msg);
					}
				});

	}

	// xutils异步Get请求
	public static String Getmsg = "";
	public static Boolean downloadfilesuccess = true;
	public static Boolean downurlfileerr = false;

	public static void xutilsGet(String url, String target) {
		// Both flags are shared statics reset before starting, and they change only when the
		// asynchronous callback runs. Overlapping downloads overwrite each other's results.
		Getmsg = "";
		downurlfileerr = false;
		// 创建对象
		HttpUtils httputils = new HttpUtils();
		// DOWNLOAD的使用方法
		httputils.download(url, target, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {

						File file = responseInfo.result;
						String path = file.getPath(); // 返回路径

						downloadfilesuccess = true;
						downurlfileerr = false;
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						Log.d("gupiu", "onFailuremsgxutilsget11:" + msg);
						Getmsg = "网络不稳定，文件下载失败";
						downloadfilesuccess = false;
						downurlfileerr = true;
					}
				});
	}

	public static int getFiles(String path) {
		File file = new File(path);
		File[] subFile = file.listFiles();
		// A path that is missing or not a directory gives a null array, and this line throws
		// NullPointerException.
		return subFile.length;
	}

	/**
	 * 执行shell命令修改摄像头设备节点权限
	 *
	 * @param num
	 *            设备编号，对应 /dev/video 后的数字
	 */
	public static void ShellDevice(int num) {
		try {
			// For num 0 this runs "chmod 777 /dev/video0". The process is not waited on, and its
			// exit status is not checked, so only a failure to start it is logged.
			String command = "chmod 777 /dev/video" + String.valueOf(num);
			Log.i("Shell", "command = " + command);
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (Exception e) {
			Log.i("Shell", "chmod fail!!!!");
		}
	}

	// xutils异步post请求
	public static void xutilsAliyunFacePost(final Activity activity,
			String url, RequestParams params, final Handler mhandler,
			final int type) {

		// 创建对象
		HttpUtils httputils = new HttpUtils();
		httputils.configCurrentHttpCacheExpiry(10000);
		// 发送数据
		httputils.send(HttpRequest.HttpMethod.POST, // 请求方式
				url, // url地址
				params, // 请求参数
				new RequestCallBack<String>() { // 请求回调

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.d("gupiu", "responseInfo:"
								+ responseInfo.result.toString());

						String resultPost = responseInfo.result.toString();

						// Only type 4 responses are forwarded. A failure sets
						// CameraPreview.flag_aliyunface to true.
						if (type == 4) {
							AliyunUtil.postAliyunFaceBack(activity, resultPost,
									mhandler);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("gupiu", "onFailuremsgxutilsPost11:" + msg);
						CameraPreview.flag_aliyunface = true;
					}
				});

	}

	/**
	 * 判断指定进程名的应用是否在运行
	 * 
	 * @return
	 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		for (int i = 0; i < processInfos.size(); i++) {
			// Compares full process names exactly, so a package's extra processes with suffixed
			// names do not match.
			if (processInfos.get(i).processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean Unzip(String zipFile, String targetDir) {// 解压读取  
		boolean ret = false;
		try {

			// Entries are written in chunks of at most 4096 bytes through a buffer of the same
			// size.
			int BUFFER = 4096; // 这里缓冲区我们使用4KB，  
			String strEntry; // 保存每个zip的条目名称  
			BufferedOutputStream dest = null; // 缓冲输出流  
			FileInputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(
					new BufferedInputStream(fis));
			ZipEntry entry; // 每个zip条目的实例  

			while ((entry = zis.getNextEntry()) != null) {

				try {
					Log.i("Unzip: ", "=" + entry);
					int count;
					byte data[] = new byte[BUFFER];
					strEntry = entry.getName();
					// The target path is plain concatenation, so targetDir must end with a
					// separator. For example "/a/b" with entry "x.txt" gives "/a/bx.txt", which
					// fails the containment check below and is skipped.
					File entryFile = new File(targetDir + strEntry);
					// 条目只能解压到目标目录之内
					if (!entryFile.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
						continue;
					}
					if (entry.isDirectory()) {
						entryFile.mkdirs();
						continue;
					}
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(fos, BUFFER);
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					// A failing entry is logged and extraction continues with the next entry. Only
					// a failure to open or walk the archive makes the method return false.
					ex.printStackTrace();
				}
			}
			zis.close();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean copy(String fromFile, String toFile, String toType) {
		boolean ret = true;
		File root = new File(fromFile);
		// Copies the tree recursively. Directory paths are built as toFile + name + "/", so both
		// roots are expected to end in "/".
		if (!root.exists()) {
			return false;
		} else {
			File[] currentFiles;
			currentFiles = root.listFiles();
			File targetDir = new File(toFile);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			for (int i = 0; i < currentFiles.length; i++) {
				if (currentFiles[i].isDirectory()) {
					// ret is tested before each copy, so after the first failure every later entry
					// is skipped by short-circuit and the method returns false.
					if (ret && copy(currentFiles[i].getPath() + "/", toFile
							+ currentFiles[i].getName() + "/", toType)) {
						ret = true;
					} else {
						ret = false;
					}
				} else if ("yunbo.data"
						.equalsIgnoreCase(currentFiles[i].getName())) {
					// "yunbo.data" keeps its name (the text before the first dot plus the last
					// extension) and is copied every time, overwriting any existing copy.
					if (ret
							&& CopySdcardFile(
									currentFiles[i].getPath(),
									toFile
											+ File.separator
											+ currentFiles[i].getName()
													.substring(
															0,
															currentFiles[i]
																	.getName()
																	.indexOf(
																			'.'))
											+ currentFiles[i].getName()
													.substring(
															currentFiles[i]
																	.getName()
																	.lastIndexOf(
																			"."))))

					{
						ret = true;
					} else {
						ret = false;
					}
				} else {
					// Other files get toType inserted before the extension, and are copied only if
					// that target does not exist yet. For example "a.mp4" with toType "_1" gives
					// "a_1.mp4", and "a.b.mp4" also gives "a_1.mp4" because the middle part is
					// dropped. A name without a dot makes substring throw.
					File tmpFile = new File(toFile
							+ File.separator
							+ currentFiles[i].getName().substring(0,
									currentFiles[i].getName().indexOf('.'))
							+ toType
							+ currentFiles[i].getName().substring(
									currentFiles[i].getName().lastIndexOf(".")));
					if (!tmpFile.exists()) {
						if (ret
								&& CopySdcardFile(
										currentFiles[i].getPath(),
										toFile
												+ File.separator
												+ currentFiles[i]
														.getName()
														.substring(
																0,
																currentFiles[i]
																		.getName()
																		.indexOf(
																				'.'))
												+ toType
												+ currentFiles[i]
														.getName()
														.substring(
																currentFiles[i]
																		.getName()
																		.lastIndexOf(
																				".")))) {
							ret = true;
						} else {
							ret = false;
						}
					}
				}
			}
		}
		return ret;
	}

	public static boolean CopySdcardFile(String fromFile, String toFile) {
		InputStream fosfrom;
		OutputStream fosto;
		boolean ret = false;
		try {
			fosfrom = new FileInputStream(fromFile);
			fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c); // 将内容写到新文件当中
			}
			fosfrom.close();
			fosto.close();
			// true only when the whole copy finished. Any exception leaves ret false.
			ret = true;
		} catch (Exception ex) {

		}
		return ret;
	}

	public static String readTxt(String filepath) {
		InputStream is = null;
		BufferedReader bufferedReader = null;
		String ret = "";
		try {
			is = new FileInputStream(filepath);
			if (is != null) {
				// Decodes the file as GBK and joins the lines with no line breaks, for example
				// "a\nb" gives "ab". Returns "" when the file cannot be read.
				InputStreamReader isr = new InputStreamReader(is, "GBK");

				bufferedReader = new BufferedReader(isr);
				String line = "";

				StringBuilder stirngBuidler = new StringBuilder();

				while ((line = bufferedReader.readLine()) != null) {

					stirngBuidler.append(line);
				}
				ret = stirngBuidler.toString();

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return ret;
	}

	public static String readAssetsTxt(Context context, String fileName) {
		String ret = "";
		try {
			// ".txt" is appended to fileName. The asset is read with a single read sized by
			// available(), then decoded as UTF-8. Any error returns "".
			InputStream is = context.getAssets().open(fileName + ".txt");
			int size = is.available();
			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// Convert the buffer into a string.
			ret = new String(buffer, "utf-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
