/*
 * Reports this terminal to the server and carries out commands the server sends back, all through
 * static methods that post form requests with xUtils HttpUtils. Each request reads client_id and
 * related keys from the "yunbo" SharedPreferences and signs a fresh time string with
 * Utlis.getsign. PostDownloadCmdInfo appends the first command of a response to the shared
 * Utlis.cmdList queue. PostExecCmdInfo later reports the head of that queue, runs it through the
 * activity's MyFragmentListener callbacks and removes it, so the download call must run before the
 * exec call has any work. Network state flows through GlobalUtil: b_net gates three of the posts,
 * and i_net_num counts failed online posts.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brireria.gupu.ccmtpt.MainActivity;
import com.brireria.gupu.ccmtpt.MyFragmentListener;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.AdCmd;
import com.brireria.gupu.ccmtpt.entity.AdRecordBean;
import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.brireria.gupu.ccmtpt.enums.CmdEnum;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class DeviceUtil {

	private static Logger logger = Logger.getLogger(MainActivity.class);
	/**
	 * Receives message 105 after a successful online post and message 104 once failures pile up.
	 * It must be assigned before PostOnline's callbacks fire; otherwise the resulting exception is
	 * caught and only logged.
	 */
	public static Handler handler;
	public static Activity activity;

	/**
	 * 终端上线接口
	 */
	public static void PostOnline(final Context context) {
		// The online post is not gated on GlobalUtil.b_net, and its callbacks are what report
		// reachability through the handler.
		final android.content.SharedPreferences sp = context
				.getApplicationContext().getSharedPreferences("yunbo",
						Context.MODE_APPEND);

		String timestring = Utlis.getTime();
		String sign = Utlis.getsign(timestring);
		String channelId = sp.getString("channel_id", "");
		String ip = Utlis.getLocalMacAddressFromIp();
		String client_id = sp.getString("client_id", "");
		String app_version = String.valueOf(Utlis.getVerCode(context));

		RequestParams params = new RequestParams();
		params.addBodyParameter("timestring", timestring);
		params.addBodyParameter("sign", sign);
		params.addBodyParameter("channel_id", channelId);
		params.addBodyParameter("client_id", client_id);
		params.addBodyParameter("ip", ip);
		params.addBodyParameter("app_version", app_version);
		// 创建HttpUtils对象
		HttpUtils httputils = new HttpUtils();
		// The 10,000 ms cache expiry (1000 * 10) applies only to this HttpUtils instance, which is
		// created anew on every call.
		httputils.configCurrentHttpCacheExpiry(1000 * 10);
		httputils.send(HttpRequest.HttpMethod.POST, Action.URL.Upload(), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultPost = responseInfo.result.toString();
						try {
							// Any success clears the consecutive-failure count before notifying
							// the handler, so the 104 threshold counts only an unbroken run of
							// failures.
							GlobalUtil.i_net_num = 0;
							handler.sendEmptyMessage(105);

						} catch (Exception e) {
							logger.error(String.format(
									"DeviceUtil调用PostOnline：onSuccess出错，原因：%s",
									e.getMessage()));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						try {

							// The counter rises by one per failed post. Message 104 is sent on the
							// sixth consecutive failure (count 6 > 5) and again on every further
							// failure until a success resets it.
							GlobalUtil.i_net_num++;
							if (GlobalUtil.i_net_num > 5) {
								handler.sendEmptyMessage(104);
							}
						} catch (Exception e) {
							logger.error(String.format(
									"DeviceUtil调用PostOnline：onFailure出错，原因：%s",
									e.getMessage()));
						}
					}
				});
	}

	/**
	 * 设备信息传送接口
	 */
	public static void PostDeviceInfo(final Context context) {
		// The whole post is skipped while GlobalUtil.b_net is false; nothing is queued for later.
		if (GlobalUtil.b_net) {
			final android.content.SharedPreferences sp = context
					.getApplicationContext().getSharedPreferences("yunbo",
							Context.MODE_APPEND);
			String timestring = Utlis.getTime();
			String sign = Utlis.getsign(timestring);
			String channelId = sp.getString("channel_id", "");
			String client_id = sp.getString("client_id", "");
			String apid = sp.getString("client_sn", "");
			// 获取IMEI号
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null device id is sent as an empty string.
			String imei = telephonyManager.getDeviceId();

			// The JSON body is assembled by hand and sent as the single form field json_data; its
			// data array always holds exactly one object.
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"timestring\":\"").append(timestring).append("\",");
			sb.append("\"sign\":\"").append(sign).append("\",");
			sb.append("\"client_id\":\"").append(client_id).append("\",");
			sb.append("\"data\":[");
			sb.append("{");
			// osv joins model, SDK level and release with dots; for example, model X, SDK 19 and
			// release 4.4 give "X.19.4.4".
			sb.append("	\"osv\":\"").append(android.os.Build.MODEL).append(".")
					.append(android.os.Build.VERSION.SDK).append(".")
					.append(android.os.Build.VERSION.RELEASE).append("\",");
			sb.append("	\"adid\":\"").append(apid).append("\",");
			sb.append("	\"imei\":\"").append(imei == null ? "" : imei)
					.append("\",");
			sb.append("	\"vendor\":\"").append(android.os.Build.MANUFACTURER)
					.append("\",");
			sb.append("	\"model\":\"").append(android.os.Build.MODEL)
					.append("\",");
			// Coordinates come from GlobalUtil.s_jd and s_wd as text. The value "4.9E-324" and the
			// empty string are sent as empty, and anything else goes through BigDecimal so
			// exponent forms print plainly, e.g. "1.2E2" becomes "120". Non-numeric text throws
			// NumberFormatException before any request is made.
			sb.append("	\"log\":\"")
					.append(("4.9E-324".equalsIgnoreCase(GlobalUtil.s_jd) || ""
							.equalsIgnoreCase(GlobalUtil.s_jd)) ? "" : new BigDecimal(GlobalUtil.s_jd).toPlainString())
					.append("\",");
			sb.append("	\"lat\":\"")
					.append(("4.9E-324".equalsIgnoreCase(GlobalUtil.s_wd) || ""
							.equalsIgnoreCase(GlobalUtil.s_wd)) ? "" : new BigDecimal(GlobalUtil.s_wd).toPlainString())
					.append("\"");
			sb.append("}]");
			sb.append("}");
			RequestParams paramsjzh = new RequestParams();
			paramsjzh.addBodyParameter("json_data", sb.toString());

			HttpUtils httputils = new HttpUtils();
			httputils.configCurrentHttpCacheExpiry(1000 * 10);
			httputils.send(HttpRequest.HttpMethod.POST, Action.URL.DeviceData(), paramsjzh,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The response and any failure are ignored, and there is no retry.
							responseInfo.result.toString();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	}

	/**
	 * 终端命令下载接口
	 */
	public static void PostDownloadCmdInfo(final Context context) {
		if (GlobalUtil.b_net) {
			final android.content.SharedPreferences sp = context
					.getApplicationContext().getSharedPreferences("yunbo",
							Context.MODE_APPEND);
			String timestring = Utlis.getTime();
			String sign = Utlis.getsign(timestring);
			String client_id = sp.getString("client_id", "");
			// Without a stored client_id, no request is made.
			if (client_id.isEmpty()) {
				return;
			}
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"timestring\":\"").append(timestring).append("\",");
			sb.append("\"sign\":\"").append(sign).append("\",");
			sb.append("\"client_id\":\"").append(client_id).append("\"");
			sb.append("}");
			RequestParams paramsjzh = new RequestParams();
			paramsjzh.addBodyParameter("json_data", sb.toString());

			HttpUtils httputils = new HttpUtils();
			// 设置缓存过期时间
			httputils.configCurrentHttpCacheExpiry(1000 * 10);
			httputils.send(HttpRequest.HttpMethod.POST, Action.URL.DownloadCommand(),
					paramsjzh, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String resultPost = responseInfo.result.toString();
							try {
								// An empty body is logged and dropped.
								if ("".equalsIgnoreCase(resultPost)) {
									logger.error("DeviceUtil调用PostDownloadCmdInfo数据包为空！");
									return;
								}
								// 把字符串转化为json数据对象
								JSONObject object = JSON
										.parseObject(resultPost);
								// Only a response whose success flag is true is examined.
								// data.command is read as a string and then parsed a second time
								// as a JSON array.
								if (object.getBoolean("success")) {
									JSONArray array = JSONArray
											.parseArray(object.getJSONObject(
													"data")
													.getString("command"));
									// Only the first command of the array is queued per call, and
									// later entries in the same response are not stored. No
									// duplicate check is made, so a command delivered twice is
									// queued twice.
									if (array.size() > 0) {// 有命令
										AdCmd adCmd = new AdCmd();
										adCmd.setUuid(array.getJSONObject(0)
												.getString("uuid"));
										adCmd.setType(array.getJSONObject(0)
												.getString("type"));
										adCmd.setDetail(array.getJSONObject(0)
												.getString("detail"));
										Utlis.cmdList.add(adCmd);
									}
								}
							} catch (Exception e) {
								// Parse errors are caught here and logged together with the raw
								// body, so a malformed response never reaches the queue.
								logger.error(String
										.format("DeviceUtil调用PostDownloadCmdInfo:onSuccess出错，原因：%s，返回数据包：%s",
												e.getMessage(), resultPost));
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							logger.error(String
									.format("DeviceUtil调用PostDownloadCmdInfo:onFailure出错，原因：%s",
											msg));
						}
					});
		}
	}

	/**
	 * 执行命令反馈信息
	 */
	public static void PostExecCmdInfo(final Context context) {
		// The method runs only with network and at least one queued command. It always works on
		// the head of Utlis.cmdList, one command per call.
		if (GlobalUtil.b_net && Utlis.cmdList.size() > 0) {
			final android.content.SharedPreferences sp = context
					.getApplicationContext().getSharedPreferences("yunbo",
							Context.MODE_APPEND);
			String timestring = Utlis.getTime();
			String sign = Utlis.getsign(timestring);
			String client_id = sp.getString("client_id", "");
			// With no queued command nothing is sent. The uuid actually sent is always the head
			// command's uuid.
			String uuid = sp.getString("uuid",
					Utlis.cmdList.get(0).getUuid());
			// A missing client_id or an empty uuid stops the method before sending, and the
			// command stays queued.
			if (client_id.isEmpty() || uuid.isEmpty()) {
				return;
			}
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"timestring\":\"").append(timestring).append("\",");
			sb.append("\"sign\":\"").append(sign).append("\",");
			sb.append("\"client_id\":\"").append(client_id).append("\",");
			sb.append("\"uuid\":\"").append(Utlis.cmdList.get(0).getUuid())
					.append("\"");
			sb.append("}");
			RequestParams paramsjzh = new RequestParams();
			paramsjzh.addBodyParameter("json_data", sb.toString());

			// The head command is captured now so the callback acts on, and removes, this exact
			// object even if the queue has changed by the time the response arrives.
			final AdCmd adCmd = Utlis.cmdList.get(0);
			HttpUtils httputils = new HttpUtils();
			// 设置缓存过期时间
			httputils.configCurrentHttpCacheExpiry(1000 * 10);
			httputils.send(HttpRequest.HttpMethod.POST, Action.URL.UploadCommand(),
					paramsjzh, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String resultPost = responseInfo.result.toString();
							try {
								// 把字符串转化为json数据对象
								JSONObject object = JSON
										.parseObject(resultPost);
								// A command is executed only after the server acknowledges the
								// report. On failure or a false flag it stays at the head and is
								// reported again on the next call.
								if (object.getBoolean("success")) {// 反馈成功后执行命令
									// The listener is taken from Utlis.activity. When it is null,
									// the ConfigUtil values are still updated and only the
									// notification is skipped.
									MyFragmentListener mCallback = (MyFragmentListener) Utlis.activity;
									// Types are matched ignoring case. restart also sets
									// ConfigUtil.sys_reboot_code to "0" before rebooting.
									if ("restart"
											.equalsIgnoreCase(adCmd.getType())) {
										ConfigUtil.sys_reboot_code = "0";
										if (mCallback != null) {
											mCallback.sysReboot();
										}
									} else if ("standby"
											.equalsIgnoreCase(adCmd.getType())) {
										if (mCallback != null) {
											mCallback.sysDJTimeNow();
										}
									} else if ("fog"
											.equalsIgnoreCase(adCmd.getType())) {
										// fog and transparent both set ConfigUtil.zjq_zt, to "1"
										// and "0" respectively, and then call usbzjqUpdate.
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
									} else if ("open"
											.equalsIgnoreCase(adCmd.getType())) {
										if (mCallback != null) {
											mCallback.onProjector();
										}
									} else if ("close"
											.equalsIgnoreCase(adCmd.getType())) {
										if (mCallback != null) {
											mCallback.offProjector();
										}
									} else if ("adUpdate"
											.equalsIgnoreCase(adCmd.getType())) {
										// An ad update is refused while GlobalUtil.sys_ad_process
										// is anything but AdFinished, including null before any
										// update has run. In that case the refusal message is
										// shown instead.
										if (GlobalUtil.sys_ad_process != AdEnum.AdFinished) {
											GlobalUtil.sys_push_message = "广告更新未结束，不允许推送更新";
											if (mCallback != null) {
												mCallback.updateMessage();
											}
										} else {
											GlobalUtil.sys_ad_qs = CmdEnum.tsgx;
											if (mCallback != null) {
												// GlobalUtil.b_downloadoffline picks the offline
												// update path over the regular one.
												if (GlobalUtil.b_downloadoffline) {
													mCallback.updateOffline();
												} else {
													mCallback.updata();
												}
											}
										}
									} else if ("startCode"
											.equalsIgnoreCase(adCmd.getType())) {
										// The detail text is copied into both the plain and the
										// 1-suffixed USB start fields; stopCode does the same for
										// the stop fields.
										ConfigUtil.startUsb = adCmd.getDetail();
										ConfigUtil.startUsb1 = adCmd
												.getDetail();
										if(mCallback != null){
											mCallback.usbUpdate();
										}
									} else if ("stopCode"
											.equalsIgnoreCase(adCmd.getType())) {
										ConfigUtil.stopUsb = adCmd.getDetail();
										ConfigUtil.stopUsb1 = adCmd.getDetail();
										if(mCallback != null){
											mCallback.usbUpdate();
										}
									} else if ("reStartTime"
											.equalsIgnoreCase(adCmd.getType())) {
										ConfigUtil.sys_timingreboot_time = adCmd
												.getDetail();
										if(mCallback != null){
											mCallback.sysRebootTime();
										}
									}
									// Removal is by object, not by index. It also runs for
									// unrecognised types, so such a command is acknowledged and
									// then discarded.
									Utlis.cmdList.remove(adCmd);
								}
							} catch (Exception e) {
								logger.error(String
										.format("DeviceUtil调用PostExecCmdInfo：onSuccess出错，原因：%s，返回数据包：%s",
												e.getMessage(), resultPost));
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	}

	/**
	 * 广告播放记录接口
	 */
	public static void PostUploadPlayRecord(final Context context) {
		// Play records are read from AdvertiseMentDao; when there are none, nothing is sent.
		ArrayList<AdRecordBean> list = AdvertiseMentDao.getAdRecordList();
		if (list.size() > 0) {
			android.content.SharedPreferences sp = context
					.getApplicationContext().getSharedPreferences("yunbo",
							Context.MODE_APPEND);
			String timestring = Utlis.getTime();
			String sign = Utlis.getsign(timestring);
			String clientSn = sp.getString("client_sn", "");
			String client_id = sp.getString("client_id", "");
			RequestParams paramsjzh = new RequestParams();
			// 报文上传前对数据进行处理
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"timestring\":\"").append(timestring).append("\",");
			sb.append("\"sign\":\"").append(sign).append("\",");
			sb.append("\"client_id\":\"").append(client_id).append("\",");
			sb.append("\"data\":[");
			for (int i = 0; i < list.size(); i++) {
				AdRecordBean adb = list.get(i);
				sb.append("{");
				sb.append("\"app_data_id\":\"").append(adb.getId())
						.append("\",");
				// A "loop" marker is stripped from the ad id, e.g. "loop12" becomes "12".
				sb.append("\"ad_id\":\"")
						.append(adb.getAd_id().replace("loop", ""))
						.append("\",");
				sb.append("\"theme_id\":\"").append(adb.getTheme_id())
						.append("\",");
				sb.append("\"starttime\":\"").append(adb.getKssj())
						.append("\",");
				sb.append("\"endtime\":\"").append(adb.getJssj())
						.append("\",");
				sb.append("\"longitude\":\"").append(adb.getJd())
						.append("\",");
				sb.append("\"latitude\":\"").append(adb.getWd()).append("\",");
				sb.append("\"address\":\"").append(adb.getDz()).append("\"");
				sb.append("},");
			}
			// Every record ends with "},", so the final comma is trimmed to close the array, e.g.
			// "[{..},{..}," becomes "[{..},{..}". The buffer is never empty here because it starts
			// with "{".
			if (sb.length() > 0) {
				char lastChar = sb.charAt(sb.length() - 1); // 判断逗号
				if (lastChar == ',') {
					sb.setLength(sb.length() - 1);
				}
			}
			sb.append("]");
			sb.append("}");
			paramsjzh.addBodyParameter("json_data", sb.toString());
			// Sending and response handling are delegated to Utlis.xutilsPostAd, which is passed
			// the code 81.
			Utlis.xutilsPostAd(context, Action.URL.UploadRecord(), paramsjzh,
					81);
		}
	}

}
