/*
 * Keeps the ad-playback schedule in a local SQLite database and exchanges data with a remote
 * server over HTTP POST for device registration, login, schedule downloads, command polling and
 * uploads of play records and screenshots. The network methods read the device identity from the
 * "yunbo" shared preferences and sign each request from a fresh timestamp through Utlis. They then
 * pass the request to a Utlis helper with a numeric code that routes the reply. A schedule reply
 * comes back through setupdateAdvertisement1, which rewrites the play_mode, volumes, play and
 * play_flie tables that the list getters later read for the player. The static helper and context
 * fields are set by the Context constructor, and every static database method depends on that
 * having happened first.
 */
package com.brireria.gupu.ccmtpt.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brireria.gupu.ccmtpt.MainActivity;
import com.brireria.gupu.ccmtpt.entity.AdBean;
import com.brireria.gupu.ccmtpt.entity.AdImageRecordBean;
import com.brireria.gupu.ccmtpt.entity.AdRecordBean;
import com.brireria.gupu.ccmtpt.entity.AdvertisementBean;
import com.brireria.gupu.ccmtpt.entity.Data1;
import com.brireria.gupu.ccmtpt.entity.DataId;
import com.brireria.gupu.ccmtpt.entity.Media;
import com.brireria.gupu.ccmtpt.entity.Msg;
import com.brireria.gupu.ccmtpt.entity.Msg1;
import com.brireria.gupu.ccmtpt.entity.PlayBean;
import com.brireria.gupu.ccmtpt.entity.PlayFileBean;
import com.brireria.gupu.ccmtpt.entity.PlayModeBean;
import com.brireria.gupu.ccmtpt.entity.VolumeBean;
import com.brireria.gupu.ccmtpt.entity.VolumeData;
import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.brireria.gupu.ccmtpt.enums.CmdEnum;
import com.brireria.gupu.ccmtpt.utlis.APPUpdate;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.Base64Util;
import com.brireria.gupu.ccmtpt.utlis.ConfigUtil;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.TimeUtil;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class AdvertiseMentDao {
	private static Logger logger = Logger.getLogger(AdvertiseMentDao.class);
	/**
	 * Static and shared by every instance; it stays null until the Context constructor runs, and
	 * each database method dereferences it.
	 */
	public static DBHelper helper = null;
	/**
	 * Static; DBinsert uses it to show its failure toast, and each Context construction replaces
	 * it for all callers.
	 */
	static public Context context;
	public static String filename;
	/**
	 * DBinsert resets this to 0 after each successful insert.
	 */
	private static int insert_i = 0;
	public Utlis utlis = null;

	/**
	 * Leaves helper and context as an earlier Context construction set them, so it is usable for
	 * database work only after one has run.
	 */
	public AdvertiseMentDao() {

	}

	/**
	 * Each call replaces the shared static helper and context, so the most recently constructed
	 * instance decides which database every static method uses.
	 */
	public AdvertiseMentDao(Context context) {
		helper = new DBHelper(context);
		utlis = new Utlis(context);
		this.context = context;
	}

	// 创建临时文件夹
	private void isfilecreate() {

		// File.mkdir creates only the last path element, so the parent directory of TEMP_DB must
		// already exist.
		File file = new File(Action.Address.TEMP_DB);
		if (!file.exists()) {
			file.mkdir();

		}
	}

	public void postAPPupdate(final Context context, final Handler handler) {// app版本更新
		// The same timestamp is sent and used to derive sign, so the two must come from one call
		// to stay consistent.
		final String timestring = Utlis.getTime();
		final String sign = Utlis.getsign(timestring);
		Utlis.getLocalMacAddressFromIp();
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestring", timestring);
		params.addBodyParameter("sign", sign);
		// The what=12 status text reaches the handler before the request goes out, so the UI shows
		// progress even if the request fails.
		Message msg1 = new Message();
		msg1.what = 12;
		msg1.obj = "正在更新升级应用。。。。。";
		handler.sendMessage(msg1);

		HttpUtils httputils = new HttpUtils();
		// Sets this HttpUtils instance's response cache expiry to 5000 ms.
		httputils.configCurrentHttpCacheExpiry(5000);
		httputils.send(HttpRequest.HttpMethod.POST, Action.URL.APPversion(), params,

		new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String resultPost = responseInfo.result.toString();
				APPUpdate appupdate = new APPUpdate(context);

				// The reply is parsed with fastjson into Msg1, and the version comparison is left
				// to APPUpdate.updateIfNewer.
				Msg1 appmsg = JSON.parseObject(resultPost, Msg1.class);
				if (appmsg.getSuccess()) {
					// app_version must be an integer string; anything else makes Integer.parseInt
					// throw inside the callback, and no update check happens.
					int newVerCode = Integer.parseInt(appmsg.getApp_version());
					String uri = appmsg.getApp_url();
					appupdate.updateIfNewer(newVerCode, uri);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("gupiu", "onFailuremsgAPP:" + msg);
				Toast.makeText(context, msg.toString(),
						5000).show();
			}
		});
	}
	
	public static void downloadCommand(final Context context) {// 下载命令
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		// The signature is derived from this timestamp, so both are regenerated on every call.
		String timestring =Utlis.getTime();
		String sign = Utlis.getsign(timestring);
		String client_id = sp.getString("client_id", "");
		// Without a stored client_id the device is not registered, so the command poll is skipped
		// and only logged.
		if(client_id.isEmpty()) {
			Log.e("gupu", "downloadCommand,client_id:"+client_id);
			return;
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"timestring\":\"").append(timestring).append("\",");
			sb.append("\"sign\":\"").append(sign).append("\",");
			sb.append("\"client_id\":\"").append(client_id).append("\"");
			sb.append("}");
			
			RequestParams params = new RequestParams();
			// The whole request is one form field, json_data, that holds the hand-built JSON
			// object with timestring, sign and client_id.
			params.addBodyParameter("json_data", sb.toString()); // 添加post数据
			// Code 84 tells Utlis which handling path the command-download reply takes.
			Utlis.xutilsPost(context, Action.URL.DownloadCommand(), params,
					84); // 调用回调函数
			return;
		}
		
	}
	
	public static void uploadSuccessCommand(final Context context) {// 上报命令执行成功
		// Commands are reported one at a time from the head of Utlis.cmdList, and nothing is sent
		// while the list is empty.
		if(Utlis.cmdList.size()<=0) return;
		
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		String timestring =Utlis.getTime();
		String sign = Utlis.getsign(timestring);
		String client_id = sp.getString("client_id", "");
		// The stored uuid only decides whether to proceed; its default is the head command's uuid,
		// and the body below uses the head command's uuid either way.
		String uuid = sp.getString("uuid", Utlis.cmdList.get(0).getUuid());
		if(client_id.isEmpty() || uuid.isEmpty()) {
			Log.e("gupu", "downloadCommand,uuid:"+uuid);
			return;
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"timestring\":\"").append(timestring).append("\",");
			sb.append("\"sign\":\"").append(sign).append("\",");
			sb.append("\"client_id\":\"").append(client_id).append("\",");
			sb.append("\"uuid\":\"").append(Utlis.cmdList.get(0).getUuid()).append("\"");
			sb.append("}");
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("json_data", sb.toString()); // 添加post数据
			// The head command travels with the request, which lets the code-85 callback tie the
			// server reply to that command.
			Utlis.xutilsCommandPost(context, Action.URL.UploadCommand(), params,
					85, Utlis.cmdList.get(0)); // 调用回调函数
			return;
		}
		
		
	}
	

	/**
	 * Unlike the json_data requests, registration sends each value as its own form field; the
	 * reply is routed with code 1.
	 */
	public void postdevice(final Context context) {// 注册设备
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		String timestring = Utlis.getTime();
		String sign = Utlis.getsign(timestring);
		String channelId = sp.getString("channel_id", "");// 获取设备渠道编号
		// The value sent as ip comes from getLocalMacAddressFromIp.
		String ip = Utlis.getLocalMacAddressFromIp();
		String client_id = sp.getString("client_id", "");

		String app_version = Utlis.getVerCode(context) + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestring", timestring);
		params.addBodyParameter("sign", sign);
		params.addBodyParameter("channel_id", channelId);
		params.addBodyParameter("client_id", client_id);
		params.addBodyParameter("ip", ip);
		params.addBodyParameter("app_version", app_version);

		Utlis.xutilsPost(context, Action.URL.Upload(), params,
				1);

	}

	
	public static void postDeviceData(final Context context){
		
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		try {
			String timestring = Utlis.getTime();
			String sign = Utlis.getsign(timestring);
			String channelId = sp.getString("channel_id", "");// 获取设备渠道编号
			String client_id = sp.getString("client_id", "");
			String client_sn = sp.getString("client_sn", "");

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null, which is sent as an empty string, and it throws without
			// the phone-state permission; the catch below reports that.
			String imei = telephonyManager.getDeviceId();
			
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"timestring\":\"").append(timestring).append("\",");
			sb.append("\"sign\":\"").append(sign).append("\",");
			sb.append("\"client_id\":\"").append(client_id).append("\",");
			
				sb.append("\"data\":[");	
				sb.append("{");
				// osv joins model, SDK level and release with dots; for example model "M1", SDK
				// "19" and release "4.4.2" give "M1.19.4.4.2".
				sb.append("\t\"osv\":\"").append(Build.MODEL).append(".").append(Build.VERSION.SDK).append(".").append(Build.VERSION.RELEASE).append("\",");
				sb.append("\t\"adid\":\"").append(client_sn).append("\",");
				sb.append("\t\"imei\":\"").append((imei==null?"":imei)).append("\",");
				sb.append("\t\"vendor\":\"").append(Build.MANUFACTURER).append("\",");
				sb.append("\t\"model\":\"").append(Build.MODEL).append("\",");
				// An empty coordinate or the text of Double.MIN_VALUE is sent as an empty string;
				// any other value goes through BigDecimal.toPlainString, so "1.2E2" is sent as
				// "120", while a non-numeric value throws and ends in the catch.
				sb.append("\t\"log\":\"").append(("4.9E-324".equalsIgnoreCase(GlobalUtil.s_jd) || "".equalsIgnoreCase(GlobalUtil.s_jd))?"":new BigDecimal(GlobalUtil.s_jd).toPlainString()).append("\",");
				sb.append("\t\"lat\":\"").append(("4.9E-324".equalsIgnoreCase(GlobalUtil.s_wd) || "".equalsIgnoreCase(GlobalUtil.s_wd))?"":new BigDecimal(GlobalUtil.s_wd).toPlainString()).append("\"");
				sb.append("}]");
			
			sb.append("}");
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("json_data", sb.toString()); //添加post数据
			// The device-info reply is handled by xutilsPostDeviceInfo, which takes no routing
			// code.
			Utlis.xutilsPostDeviceInfo(context, Action.URL.DeviceData(), params); //调用回调函数
		} catch (Exception ex) {
			// Any failure while building or sending is reported as a message through
			// Utlis.SendMessage rather than thrown to the caller.
			Utlis.SendMessage("上传设备信息出错，原因：" + ex.getMessage());
		}
	}


	public static void postTyy(final Context context) {// 注册设备上传下载通讯串
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		String timestring =Utlis.getTime();
		String sign = Utlis.getsign(timestring);
		String client_id = sp.getString("client_id", "");

		// With no client_id the request is skipped, and nothing is reported.
		if(client_id.isEmpty()){
			return;
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"timestring\":\"").append(timestring).append("\",");
			sb.append("\"sign\":\"").append(sign).append("\",");
			sb.append("\"client_id\":\"").append(client_id).append("\"");
			sb.append("}");
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("json_data", sb.toString()); //添加post数据
			// Code 83 routes the reply through xutilsTyyPost.
			Utlis.xutilsTyyPost(context, Action.URL.TyyData(), params, 83);
		}
		
		
		

	}


	
	public static void postAdRecord(final Context context) {	// 上传广告记录
		// Up to 20 unsent rows come from bfdevice; this method does not mark them, so they stay
		// pending until setAdRecordResult receives their ids.
		ArrayList<AdRecordBean> list = getAdRecordList();
		if(list.size() <= 0){
			return;
		}
		SharedPreferences sp = context
				.getApplicationContext()
				.getSharedPreferences("yunbo",
						Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		String timestring =Utlis.getTime();
		String sign = Utlis.getsign(timestring);
		// client_sn is read here but the body sends client_id only.
		String client_sn = sp.getString("client_sn","");
		String client_id = sp.getString("client_id","");

				
		RequestParams params = new RequestParams();
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"timestring\":\"").append(timestring).append("\",");
		sb.append("\"sign\":\"").append(sign).append("\",");
		sb.append("\"client_id\":\"").append(client_id).append("\",");
		
			sb.append("\"data\":[");
			for(int i=0;i<list.size();i++){
				AdRecordBean adb = list.get(i);
				
				sb.append("{");
				sb.append("\"app_data_id\":\"").append(adb.getId()).append("\",");
				// Play rows store a positional key such as "loop3" (see setPlay); removing "loop"
				// sends "3".
				sb.append("\"ad_id\":\"").append(adb.getAd_id().replace("loop", "")).append("\",");
				sb.append("\"theme_id\":\"").append(adb.getTheme_id()).append("\",");
				sb.append("\"starttime\":\"").append(adb.getKssj()).append("\",");
				sb.append("\"endtime\":\"").append(adb.getJssj()).append("\",");
				sb.append("\"longitude\":\"").append(adb.getJd()).append("\",");
				sb.append("\"latitude\":\"").append(adb.getWd()).append("\",");
				sb.append("\"address\":\"").append(adb.getDz()).append("\"");
				sb.append("},");
			}
		
		// The list is non-empty at this point, so every body ends with "}," and the cut turns
		// "...},{...}," into "...},{...}" before the array is closed.
		if(sb.length()>0 && sb.charAt(sb.length()-1)==','){
			sb.setLength(sb.length()-1);	//去掉最后的逗号
		}
			
		sb.append("]");
		sb.append("}");
		
		params.addBodyParameter("json_data", sb.toString()); // 添加post数据	

		// Code 81 routes the upload reply.
		Utlis.xutilsPostAd(context, Action.URL.UploadRecord(), params,
				81); // 调用回调函数

	}

	public static void postAdImageRecord(final Context context) {	// 上传广告图片
		// getAdImageRecordList returns at most one pending screenshot, so each upload carries a
		// single image.
		ArrayList<AdImageRecordBean> list = getAdImageRecordList();
		if(list.size() <= 0){
			return;
		}
		SharedPreferences sp = context
				.getApplicationContext()
				.getSharedPreferences("yunbo",
						Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		String timestring = Utlis.getTime();
		String sign = Utlis.getsign(timestring);
		String client_sn = sp.getString("client_sn","");
		String client_id = sp.getString("client_id","");

				
		RequestParams params = new RequestParams();
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"timestring\":\"").append(timestring).append("\",");
		sb.append("\"sign\":\"").append(sign).append("\",");
		sb.append("\"client_id\":\"").append(client_id).append("\",");
		
			sb.append("\"data\":[");	
			
			// Collects ids of rows whose screenshot cannot be sent, so they are flagged and do not
			// block later screenshots.
			ArrayList<String> gone = new ArrayList<String>();	// 文件缺失或无法编码的截图，不再上传
			for (int i = 0; i < list.size(); i++) {
				AdImageRecordBean adb = list.get(i);
				// 获取截图文件，并转换为base64字符串
				File file = new File(adb.getFilename());
				if (file.exists()) { // 存在文件
					String imgStr = null;
					try{
						// The whole file is read into memory and embedded as one Base64 string in
						// the JSON body.
						imgStr = Base64Util.encodeBase64File(file.getAbsolutePath());	// base64
					}catch(Exception ex){
						// An encoding failure skips the record without adding any JSON for it.
						gone.add(String.valueOf(adb.getId()));
						continue;
					}
					// 拼图片数据
					sb.append("{");
					sb.append("\"app_data_id\":\"").append(adb.getId()).append("\",");
					sb.append("\"ad_id\":\"").append(adb.getAd_id().replace("loop", "")).append("\",");
					sb.append("\"theme_id\":\"").append(adb.getTheme_id()).append("\",");
					sb.append("\"create_time\":\"").append(adb.getSj()).append("\",");
					sb.append("\"base64\":\"").append(imgStr).append("\"");
					sb.append("},");
				} else {
					gone.add(String.valueOf(adb.getId()));
				}
			}
			// Only the skipped rows are flagged here; a screenshot that was sent stays pending
			// until its id reaches this method through another path.
			setAdImageRecordResult(gone);	// 标记后，下一次取下一张截图
		
		// Files that are missing or fail to encode are skipped and marked, so "data" can be "[]". The
		// last character is then '[', and nothing is cut.
		if(sb.length()>0 && sb.charAt(sb.length()-1)==','){
			sb.setLength(sb.length()-1);	//去掉最后的逗号
		}
			
		sb.append("]");
		sb.append("}");
		
		params.addBodyParameter("json_data", sb.toString()); // 添加post数据	
		// Code 82 routes the screenshot upload reply.
		Utlis.xutilsPostAd(context, Action.URL.UploadImage(), params,
				82); // 调用回调函数

	}
	
	public void postlogin(final Activity activity, String username,
			String password, final Handler handler) {// 登陆
		SharedPreferences sp = activity.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		final String channelId = sp.getString("channel_id", "");
		// The serial number is sent from the temporary key; setclient_id copies this same
		// client_sn_tmp into client_sn once a login reply succeeds.
		final String client_sn_tmp = sp.getString("client_sn_tmp", "");
		final String timestring = Utlis.getTime();
		final String sign = Utlis.getsign(timestring);
		final String app_version = Utlis.getVerCode(activity) + "";

		RequestParams params = new RequestParams();
		params.addBodyParameter("timestring", timestring);
		params.addBodyParameter("sign", sign);
		params.addBodyParameter("channel_id", channelId);
		params.addBodyParameter("sn", client_sn_tmp);
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		params.addBodyParameter("app_version", app_version);
		params.addBodyParameter("mac_address", ConfigUtil.getLocalMacAddressFromWifiInfo(activity));
		// The login reply goes through xutilsPost1 with code 2 and the caller's handler.
		Utlis.xutilsPost1(activity, Action.URL.LOGIN(), params, handler,
				2);

	}

	public static void setclient_id(Activity activity, final String result,
			Handler handler) {
		SharedPreferences sp = activity.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo

		// The reply must match Msg; on success its data supplies the ids and the push and download
		// modes.
		Msg msg = JSON.parseObject(result, Msg.class);
		if (msg.getSuccess()) {
			DataId data = msg.getData();
			String client_id = data.getClient_id();
			Log.d("dome", "777777777client_id:" + client_id);
			String push_type = data.getPush_type();
			String download_type = data.getDownload_type();
			String client_sn_tmp = sp.getString("client_sn_tmp", "");

			SharedPreferences.Editor ed = sp.edit();
			ed.putString("client_sn", client_sn_tmp);
			ed.putString("client_id", client_id);
			// The key is spelled "frist" and must be read back under that exact name.
			ed.putBoolean("frist", true);
			ed.putString("push_type", push_type);
			ed.putString("download_type", download_type);

			// commit writes synchronously, so MainActivity sees client_id and the other values as
			// soon as it starts below.
			ed.commit();

			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			// The login activity finishes so that back navigation does not return to it.
			activity.finish();
		} else {

			// A failed login sends an empty what=0 message and leaves the stored preferences
			// unchanged.
			handler.sendEmptyMessage(0);
		}
	}

	public void updateAdvertisementDB1(final Activity context,
			final Handler mhandler) {// 更新广告
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		String timestring =Utlis.getTime();
		String sign = Utlis.getsign(timestring);
		String client_id = sp.getString("client_id", "");
		
		
		Log.d("gupiu", "conn.client_id():" + client_id);
		// Without a client_id no request is made, so the ad state is reset to idle and finished
		// here; otherwise the update cycle would wait for a reply that never comes.
		if (client_id.isEmpty()) {
		// 告诉广告结束
			GlobalUtil.sys_ad_qs = CmdEnum.kx;		
			GlobalUtil.sys_ad_process = AdEnum.AdFinished;
			
			Message msg2 = new Message();
			msg2.what = 12;
			msg2.obj = "设备ID不存在";
			mhandler.sendMessage(msg2);
			
			return;
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("timestring", timestring);
			params.addBodyParameter("sign", sign);
			params.addBodyParameter("client_id", client_id);
			
			Message msg3 = new Message();
			msg3.what = 12;
			msg3.obj = "正在更新广告。。。。。";
			mhandler.sendMessage(msg3);
	
			// Code 0 routes the schedule reply, which setupdateAdvertisement1 parses.
			Utlis.xutilsPost1(context, Action.URL.AdvertisingUpdate(), params,
					mhandler, 0); // 调用广告回调
		}
	}

	/**
	 * Success sends 82, a server-side failure sends 17, and any exception while parsing or storing
	 * sends 81. Both failures mark the ad update finished.
	 */
	public static void setupdateAdvertisement1(Context context,
			final String result, Handler mhandler) {// 更新广告
		try{
			// Parsed with fastjson; a reply that is not a JSON object ends in the catch below and
			// sends 81.
			AdvertisementBean ab = JSON.parseObject(result, AdvertisementBean.class);
	
			List<VolumeData> listdata1 = new ArrayList<VolumeData>();
			List<AdBean> listdata0 = new ArrayList<AdBean>();
			if (null != ab && ab.getSuccess()) {
				Data1 data = ab.getData();
				// Tables are rewritten in the order play_mode, volumes, play, and each step takes
				// the lock on its own; an exception partway leaves the earlier tables already
				// replaced.
				setPlay_mode(data);
	
				Log.d("gupiu", "Data1:" + data.toString());
				// volume_data and ad are turned back into JSON text and parsed again as typed
				// lists, which converts whatever shape Data1 holds into VolumeData and AdBean
				// objects.
				String s1 = JSON.toJSONString(data.getVolume_data());
				Log.d("gupiu", "s222:" + s1);
				String s = JSON.toJSONString(data.getAd());
				listdata1 = JSON.parseArray(s1, VolumeData.class);
				Log.d("gupiu", "listdata1:" + listdata1.toString());
				Log.d("gupiu", "s111:" + s);
	
				setVolumes(listdata1);
	
				listdata0 = JSON.parseArray(s, AdBean.class);
				setPlay(listdata0);
				Log.d("gupiu", "listdata:" + listdata0.toString());
				
				// The process state moves to the file-download step before 82 is sent, so the
				// handler sees the new state.
				GlobalUtil.sys_ad_process = AdEnum.AdDownloadFile;
				mhandler.sendEmptyMessage(82);
				
			} else {
				// A reply with success false, or an empty body parsed as null, also resets the ad
				// state to idle and finished.
				GlobalUtil.sys_ad_qs = CmdEnum.kx;
				GlobalUtil.sys_ad_process = AdEnum.AdFinished;
				if(ab!=null){
					Toast.makeText(context, ab.getMsg(),5000).show();
				}else{
					Toast.makeText(context, "qingchongxinhuoqu",5000).show();
				}
				
				mhandler.sendEmptyMessage(17);
			}
		}catch(Exception e){
			GlobalUtil.sys_ad_qs = CmdEnum.kx;
			GlobalUtil.sys_ad_process = AdEnum.AdFinished;
			mhandler.sendEmptyMessage(81);	//通知分析失败
		}

	}

	public static void setPlay_mode(Data1 data) {
		// The table is emptied before the insert, so after a successful insert play_mode holds
		// exactly one row.
		try{
			// Taking the lock inside try means the finally releases it on every exit, including a
			// failed insert.
			GlobalUtil.lock.lock();
			clearTableData("play_mode");

			ContentValues values = new ContentValues();

			values.put("end_time", data.getEnd_time());
			values.put("time", data.getTime());
			values.put("start_time", data.getStart_time());
			values.put("qr_img", data.getQr_img());

			DBinsert("play_mode", values);
		
		}finally{
			GlobalUtil.lock.unlock();
		}

	}

	public static void setVolumes(List<VolumeData> list) {
		// Clears the table and inserts one row per entry; an empty list leaves volumes empty.
		try{
			GlobalUtil.lock.lock();
			
			clearTableData("volumes");
		
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = new ContentValues();
				VolumeData data = list.get(i);
	
				values.put("time", data.getTime());
				values.put("volume", data.getVolume());
	
				 DBinsert("volumes", values);
			}
			
		}
		finally{
			GlobalUtil.lock.unlock();
		}
	}

	public static void setPlay(List<AdBean> list) {
		// play and play_flie are cleared together so that no media rows remain linked to ads that
		// were removed.
		try{
			GlobalUtil.lock.lock();
			
			clearTableData("play");
			clearTableData("play_flie");	
			for (int i = 0; i < list.size(); i++) {
				List<Media> listad = new ArrayList<Media>();
				ContentValues values = new ContentValues();
				AdBean data = list.get(i);
					
	
	
				// theme_id, time and play_number must be numeric text; otherwise valueOf throws,
				// the lock is released, and setupdateAdvertisement1 sends 81 with the tables only
				// partly filled.
				values.put("theme_id", Long.valueOf(data.getTheme_id()));
				values.put("text", data.getText());
				values.put("sex", data.getSex());
				values.put("time", Long.valueOf(data.getTime()));
				values.put("start_time", data.getStart_time());
				values.put("end_time", data.getEnd_time());
				values.put("play_number", Integer.valueOf(data.getPlay_number()));
				values.put("client_ad_id", data.getClient_ad_id());
				// The key is the ad's position in the reply, so the third ad becomes "loop2"; the
				// server's own id goes into client_ad_id.
				values.put("ad_id", "loop" + i);
				DBinsert("play", values);
				
				String s = JSON.toJSONString(data.getMedia());
				listad=JSON.parseArray(s, Media.class);
				// The media rows share the "loopN" key, which getplayflieid later uses to find
				// them.
				setPlayFlie(listad,"loop" + i);
			}
			
		}
		finally {
			GlobalUtil.lock.unlock();
		}
	}

	public static void setPlayFlie(List<Media> list, String ad_id) {
		// Takes no lock of its own and relies on setPlay holding GlobalUtil.lock while it runs.
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = new ContentValues();
			Media ad = list.get(i);

			values.put("url", ad.getUrl());
			// position must be numeric text, or Long.valueOf throws to the caller.
			values.put("position", Long.valueOf(ad.getPosition()));
			values.put("type", ad.getType());
			values.put("ad_id", ad_id);
			values.put("x", ad.x);
			values.put("y", ad.y);
			values.put("width", ad.width);
			values.put("height", ad.height);

			 DBinsert("play_flie", values);
		}
	}

	
	public ArrayList getPlayModeList() {
		ArrayList<PlayModeBean> list = new ArrayList<PlayModeBean>();
		try{
			GlobalUtil.lock.lock();
	
			Cursor c = null;
			try {
				// The cursor is read by column position, so indexes 0 to 4 must match the column
				// order DBHelper creates for play_mode.
				c = DBquery("play_mode");
				if (c.getCount() != 0) {
					while (c.moveToNext()) {
						PlayModeBean pmb = new PlayModeBean();
						pmb.setId(c.getInt(0));// ID
						pmb.setEnd_time(c.getString(1));// 结束时间
						pmb.setTime(c.getString(2));// 时间显示模式
						pmb.setStart_time(c.getString(3));// 开始时间
						pmb.setQr_img(c.getString(4));// 二维码图片
						list.add(pmb);
					}
				}
			} finally {
				if (c != null)
					c.close();
			}
			
		}
		finally {
			GlobalUtil.lock.unlock();
		}
		return list;
	}

	public ArrayList getVolumesList() {
		ArrayList<VolumeBean> list = new ArrayList<VolumeBean>();
		try{
			GlobalUtil.lock.lock();
		
			Cursor c = null;
			try {
				// Columns are read by position: 0 is id, 1 is time and 2 is volume.
				c = DBquery("volumes");
				Log.d("gupu", "getVolumesList:"+c.toString()+",c.Count:"+c.getCount());
				
				if (c.getCount() != 0) {
					while (c.moveToNext()) {
						VolumeBean vb = new VolumeBean();
						vb.setId(c.getInt(0));
						vb.setTime(c.getString(1));
						vb.setVolumes(c.getString(2));
						Log.d("gupu", "VolumeBean:"+vb.toString());
						
						list.add(vb);// 时间
					}
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
		
		}
		finally {
			GlobalUtil.lock.unlock();
		}
		return list;
	}

	// 获取播放列表
	public ArrayList getPlayList() {
		// Returns matching ads first and the rest after them; with b_qysxt, a device sex matching
		// neither the male nor the female sign gives an empty list. For example, device sex male
		// and rows with female, male and black signs give male, then female, then black.
		ArrayList<PlayBean> list = new ArrayList<PlayBean>();
		ArrayList<PlayBean> commonlist = new ArrayList<PlayBean>();
		try{
			GlobalUtil.lock.lock();
		
			Cursor c = null;
			try {
				c = DBquery("play");
				// Unlike getPlayListStatic, no date window or play count filters the rows here.
				if (c.getCount() != 0) {
					
					while (c.moveToNext()) {
						PlayBean pb = new PlayBean();
						pb.setId(c.getInt(0));// ID
						pb.setTheme_id(c.getString(1));// theme_id
						pb.setText(c.getString(2));// text
						pb.setTime(c.getString(3));// time
						pb.setAd_id(c.getString(4));// ad_id
						pb.setSex(c.getString(5));// sex
						
						
						// 判断是否启用黑白名单
						if(GlobalUtil.b_qysxt){
							//设备性别不是1或2时不插入
							if(Utlis.sex.equals(GlobalUtil.sys_sign_male) || Utlis.sex.equals(GlobalUtil.sys_sign_female)){
								if(pb.getSex().equals(Utlis.sex)){
									list.add(pb);
								}
								else{
									commonlist.add(pb);
								}
							}
						}
						else if (GlobalUtil.b_blank_ad){
							list.add(pb);
						}else{
							// With b_tcp and b_tcp_black only black-signed rows are kept; in every
							// other non-b_qysxt, non-b_blank_ad case black-signed rows are
							// dropped.
							if(GlobalUtil.b_tcp){
								if(GlobalUtil.b_tcp_black){
									if(pb.getSex().equals(GlobalUtil.sys_sign_black)){
										list.add(pb);
									}
								}else{
									if (!pb.getSex().equals(GlobalUtil.sys_sign_black)){
										list.add(pb);
									}
								}
							}else{
								if (!pb.getSex().equals(GlobalUtil.sys_sign_black)){
									list.add(pb);
								}
							}
						}
					}
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
	
			// Non-matching rows are added last so that ads matching the device sex play first.
			if (GlobalUtil.b_qysxt) {
				for (int i = 0; i < commonlist.size(); i++) {
					list.add(commonlist.get(i));
				}
			}
		}
		finally {
			GlobalUtil.lock.unlock();
		}
		return list;
	}
	
	public static ArrayList getPlayListStatic() {
		ArrayList<PlayBean> list = new ArrayList<PlayBean>();
		ArrayList<PlayBean> commonlist = new ArrayList<PlayBean>();
		try{
			GlobalUtil.lock.lock();
			
			// The window test compares text, so it orders correctly only when stored times and
			// GetDateTime share the same fixed-width format.
			String datetime = TimeUtil.GetDateTime();
			
			Cursor c = null;
			try {
				// Empty or NULL bounds count as open, and play_number <> 0 drops exhausted ads
				// while negative counts still pass.
				c = DBqueryWhereStatic("play", "where (start_time is NULL or start_time = '' or start_time<='"+datetime+"') and (end_time is NULL or end_time = '' or end_time>='"+datetime+"') and play_number <> 0");
				if (c.getCount() != 0) {
					
					while (c.moveToNext()) {
						PlayBean pb = new PlayBean();
						pb.setId(c.getInt(0));// ID
						pb.setTheme_id(c.getString(1));// theme_id
						pb.setText(c.getString(2));// text
						pb.setTime(c.getString(3));// time
						pb.setAd_id(c.getString(4));// ad_id
						pb.setSex(c.getString(5));// sex
						pb.setStart_time(c.getString(6));// 开始时间
						pb.setEnd_time(c.getString(7));// 结束时间
						pb.setPlay_number(c.getInt(8));// 播放次数
						pb.setClient_ad_id(c.getString(9));// 客户广告ID
						
						
						// 判断是否启用黑白名单
						if(GlobalUtil.b_qysxt){
							// With b_qysxt a row is kept if the device sex is male or female, or
							// if the row is not black-signed; for example, a device matching
							// neither sign with rows male and black yields only the male row,
							// placed in commonlist.
							if((Utlis.sex.equals(GlobalUtil.sys_sign_male) || Utlis.sex.equals(GlobalUtil.sys_sign_female)) || !pb.getSex().equals(GlobalUtil.sys_sign_black)){	// 设备性别为1或2，或广告性别不为黑名单标记时才播放
								if(pb.getSex().equals(Utlis.sex)){	// 广告性别与设备match，可以播放
									list.add(pb);
								}else{
									commonlist.add(pb);
								}
							}
						}else if (GlobalUtil.b_blank_ad){
							list.add(pb);
						}else{
							if(GlobalUtil.b_tcp){
								if(GlobalUtil.b_tcp_black){
									if(pb.getSex().equals(GlobalUtil.sys_sign_black)){
										list.add(pb);
									}
								}else{
									if (!pb.getSex().equals(GlobalUtil.sys_sign_black)){
										list.add(pb);
									}
								}
							}else{
								if (!pb.getSex().equals(GlobalUtil.sys_sign_black)){
									list.add(pb);
								}
							}
						}
					}
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
	
			if (GlobalUtil.b_qysxt) {
				for (int i = 0; i < commonlist.size(); i++) {
					list.add(commonlist.get(i));
				}
			}
		}
		finally {
			GlobalUtil.lock.unlock();
		}
		return list;
	}

	public ArrayList getplayflieid(String ad_id) {
		// Reads the media rows for one ad key, including the x, y, width and height columns at
		// positions 5 to 8.
		ArrayList<PlayFileBean> list = new ArrayList<PlayFileBean>();
		try{
			GlobalUtil.lock.lock();
		
			Cursor c = null;
			try {
				c = DBquery_id("play_flie", ad_id);
				if (c.getCount() != 0) {
					while (c.moveToNext()) {
						PlayFileBean pfb = new PlayFileBean();
						pfb.set_id(c.getInt(0));
						pfb.setMedia(c.getString(1));
						pfb.setPosition(c.getString(2));
						pfb.setType(c.getString(3));
						pfb.setAd_id(c.getString(4));
						pfb.setX(c.getInt(5));
						pfb.setY(c.getInt(6));
						pfb.setWidth(c.getInt(7));
						pfb.setHeight(c.getInt(8));
						list.add(pfb);
					}
				}
			} finally {
				if (c != null)
					c.close();
			}
		}
		finally {
			GlobalUtil.lock.unlock();
		}
		return list;
	}

	public ArrayList getplayflie() {
		// Returns every media row without the geometry columns.
		ArrayList<PlayFileBean> list = new ArrayList<PlayFileBean>();
		try{
			GlobalUtil.lock.lock();
		
			Cursor c = null;
			try {
				c = DBquery("play_flie");
				if (c.getCount() != 0) {
					while (c.moveToNext()) {
						PlayFileBean pfb = new PlayFileBean();
						pfb.set_id(c.getInt(0));
						pfb.setMedia(c.getString(1));
						pfb.setPosition(c.getString(2));
						pfb.setType(c.getString(3));
						pfb.setAd_id(c.getString(4));
						list.add(pfb);
					}
				}
	
			} finally {
				if (c != null)
					c.close();
			}
		}
		finally {
			GlobalUtil.lock.unlock();
		}
		return list;
	}

	/**
	 * The table name is joined into the SQL; the caller owns the returned cursor and must close
	 * it.
	 */
	public Cursor DBquery(String table_name) {
		SQLiteDatabase db;

		db = helper.getReadableDatabase();
		String sql = "select * from " + table_name;
		return db.rawQuery(sql, null);
	}
	
	public static Cursor DBqueryStatic(String table_name) {
		SQLiteDatabase db;

		db = helper.getReadableDatabase();
		String sql = "select * from " + table_name;
		return db.rawQuery(sql, null);
	}
	
	/**
	 * table_where is appended after a single space, so it must begin with its own keyword, such as
	 * "where ...".
	 */
	public static Cursor DBqueryWhereStatic(String table_name, String table_where) {
		SQLiteDatabase db;

		db = helper.getReadableDatabase();
		String sql = "select * from " + table_name+" "+table_where;
		return db.rawQuery(sql, null);
	}

	
	
	/**
	 * ad_id is bound as a parameter, so it needs no quoting.
	 */
	public Cursor DBquery_id(String table_name,String ad_id){
		SQLiteDatabase db;
			
		db = helper.getReadableDatabase();	
		
		String sql = "select * from "+table_name+" where ad_id=?";
		return db.rawQuery(sql, new String[] { String.valueOf(ad_id) });
	}


	public static void DBinsert(String table_name, ContentValues values) {
		boolean f=false;
		SQLiteDatabase db = helper.getReadableDatabase();

		// Passing "id" as the null-column argument lets an empty ContentValues still insert a row;
		// insert returns -1 on failure, which fails the > 0 test.
		if (db.insert(table_name, "id", values) > 0) {
			f = true;
		}
		if (!f) {
			// Needs the static context from the Context constructor to show the toast.
			Toast.makeText(context, "数据更新失败！请重新更新。", Toast.LENGTH_SHORT)
					.show();
		}else{
			insert_i=0;
		}

	}

	/**
	 * Drops the table and its schema, unlike clearTableData, which keeps the table and deletes its
	 * rows.
	 */
	public void DeleteTable(String table_name) {
		SQLiteDatabase db = helper.getReadableDatabase();

		String deleteSql = "DROP TABLE " + table_name;
		db.execSQL(deleteSql);
	}

	/**
	 * where needs exactly one ? placeholder; for example "id=?" with 5 deletes row 5, and a null
	 * id throws on toString.
	 */
	public void Delete(String table_name, String where, Integer id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		db.delete(table_name, where, new String[] { id.toString() });

	}

	//获取person表的行数
	public long DBCount(){
		// A count(*) query returns one row, so moveToFirst succeeds and column 0 holds the count
		// of the person table.
		long num=0;
		SQLiteDatabase db = helper.getReadableDatabase();
		String sqlCount = "select count(*) from person";
		
		Cursor cursor = null;

		try {
					cursor= db.rawQuery(sqlCount, null);
					cursor.moveToFirst();
					num= cursor.getLong(0);
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return num;
	}

	// 获取系统参数值
	public static void GetCssz(String bh) {
		// Only the "DSCQ" key changes anything; other keys run the query and leave ConfigUtil as
		// it was.
		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor cursor = null;
		try {
			String sql = "select csvalue from cssz where csbh = ?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(bh) });
			while (cursor.moveToNext()) {
				if ("DSCQ".equalsIgnoreCase(bh)) {
					ConfigUtil.dscqTime = cursor.getString(0);
					// An empty value and "08:00:00" are both stored as an empty dscqTime.
					if ("".equals(ConfigUtil.dscqTime) || "08:00:00".equals(ConfigUtil.dscqTime)) {
						ConfigUtil.dscqTime = "";
					}
					break;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// 设置系统参数值
	public static boolean SetCssz(String bh, String value) {
		// Returns true even when no row has that csbh; false only when execSQL throws, and the
		// exception is not passed on.
		boolean ret = false;

		try {
			SQLiteDatabase db = helper.getReadableDatabase();

			StringBuffer sql = new StringBuffer();
			sql.append("update cssz ");
			sql.append(" set ");
			sql.append("   csvalue = ? ");
			sql.append(" where csbh = ?");

			db.execSQL(sql.toString(), new Object[] { String.valueOf(value), String.valueOf(bh) });
			ret = true;
		} catch (Exception ex) {
		}

		return ret;
	}

	// 获取串口配置参数
	public static void GetConfig() {
		//获取参数
		if (GlobalUtil.b_gdusbcs) {
			// With b_gdusbcs set, the serial settings come from these fixed values and the
			// database is not read.
			ConfigUtil.baudRate = Integer.parseInt("19200");
			ConfigUtil.stopBit = Byte.parseByte("1");
			ConfigUtil.dataBit = Byte.parseByte("8");
			ConfigUtil.parity = Byte.parseByte("0");											
	
			ConfigUtil.startUsb = "235057523121";
			ConfigUtil.stopUsb = "235057523021";

			ConfigUtil.startUsb1 = "235057523121";
			ConfigUtil.stopUsb1 = "235057523021";
		} else {
			SQLiteDatabase db = helper.getReadableDatabase();

			Cursor cursor = null;
	
			try {
			 
				// Only the first USBHARD row is used; with no such row ConfigUtil keeps its
				// values, and non-numeric columns make the parse calls throw to the caller.
				String sql = "select baudRate,stopBit,dataBit,parity,startcode,endcode,startcode1,endcode1 from projector where bh = 'USBHARD'";
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					ConfigUtil.baudRate = Integer.parseInt(cursor.getString(0));
					ConfigUtil.stopBit = Byte.parseByte(cursor.getString(1));
					ConfigUtil.dataBit = Byte.parseByte(cursor.getString(2));
					ConfigUtil.parity = Byte.parseByte(cursor.getString(3));
			
					ConfigUtil.startUsb = cursor.getString(4);
					ConfigUtil.stopUsb = cursor.getString(5);
			
					ConfigUtil.startUsb1 = cursor.getString(6);
					ConfigUtil.stopUsb1 = cursor.getString(7);
					break;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	// 保存串口配置参数
	public static boolean SetConfig() {
		// With b_gdusbcs set, the fixed values replace ConfigUtil first, so those values are what
		// gets stored.
		boolean ret = false;

		try {
			GlobalUtil.lock.lock();
			
			//获取参数
			if (GlobalUtil.b_gdusbcs) {
				ConfigUtil.baudRate = Integer.parseInt("19200");
				ConfigUtil.stopBit = Byte.parseByte("1");
				ConfigUtil.dataBit = Byte.parseByte("8");
				ConfigUtil.parity = Byte.parseByte("0");											
		
				ConfigUtil.startUsb = "235057523121";
				ConfigUtil.stopUsb = "235057523021";
		
				ConfigUtil.startUsb1 = "235057523121";
				ConfigUtil.stopUsb1 = "235057523021";
			}
			
			try {
				SQLiteDatabase db = helper.getReadableDatabase();

				StringBuffer sql = new StringBuffer();
				sql.append("update projector ");
				sql.append(" set ");
				// Values are written inline as quoted text into the USBHARD row; an SQL failure
				// returns false and is not reported.
				sql.append("   baudRate = '").append(ConfigUtil.baudRate).append("',");
				sql.append("   stopBit = '").append(ConfigUtil.stopBit).append("',");
				sql.append("   dataBit = '").append(ConfigUtil.dataBit).append("',");
				sql.append("   parity = '").append(ConfigUtil.parity).append("',");
				sql.append("   startcode = '").append(ConfigUtil.startUsb).append("',");
				sql.append("   endcode = '").append(ConfigUtil.stopUsb).append("',");
				sql.append("   startcode1 = '").append(ConfigUtil.startUsb1).append("',");
				sql.append("   endcode1 = '").append(ConfigUtil.stopUsb1).append("' ");
	
				sql.append(" where bh = 'USBHARD'");
				
				db.execSQL(sql.toString());
				ret = true;
			} catch (Exception ex) {
			}
		} finally {
			GlobalUtil.lock.unlock();
		}
		return ret;
	}

	// 插入开关状态记录
	public static boolean InsertKGDevice(String state) {
		// Records the switch state with a local timestamp in "yyyy-MM-dd HH:mm:ss" form and an
		// empty scbz, which marks the row as not yet uploaded.
		boolean ret = false;
		
		try {
			GlobalUtil.lock.lock();
			
			try {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String sj = sDateFormat.format(new java.util.Date());
	
				StringBuffer sql = new StringBuffer();
				sql.append("insert into kgdevice (sj,zt,scbz) ");
				sql.append(" values(");
				sql.append("?,");
				sql.append("?,");
				sql.append("''");
				sql.append(")");
				
				
				SQLiteDatabase db = helper.getReadableDatabase();
				db.execSQL(sql.toString(), new Object[] { sj, String.valueOf(state) });
				ret = true;
			} catch (Exception ex) {
			}
		
		}finally {
			GlobalUtil.lock.unlock();
		}
		return ret;
	}
	
	// 插入广告播放记录
	public static boolean InsertBFDevice(String theme_id, String ad_id) {
		// Opens a play record with the start time now and an empty end time; UpdateBFDevice fills
		// in the end time later.
		boolean ret = false;
		
		try {
			GlobalUtil.lock.lock();
			
			try {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String sj = sDateFormat.format(new java.util.Date());
	
				StringBuffer sql = new StringBuffer();
				sql.append("insert into bfdevice (");
				sql.append(" theme_id,");
				sql.append(" ad_id,");
				sql.append(" kssj,");
				sql.append(" jssj,");
				sql.append(" jd,");
				sql.append(" wd,");
				sql.append(" dz,");
				sql.append(" scbz");
				sql.append(") ");
				sql.append(" values(");
				sql.append("?,");
				sql.append("?,");
				sql.append("?,");
				sql.append("'',");
				sql.append("?,");
				sql.append("?,");
				sql.append("?,");
				sql.append("''");
				sql.append(")");
				
				
				SQLiteDatabase db = helper.getReadableDatabase();
				// String.valueOf turns a null location field into the text "null", which is then
				// stored and later uploaded as it is.
				db.execSQL(sql.toString(), new Object[] { String.valueOf(theme_id), String.valueOf(ad_id), sj,
						String.valueOf(GlobalUtil.s_jd), String.valueOf(GlobalUtil.s_wd),
						String.valueOf(GlobalUtil.s_address) });
				ret = true;
			} catch (Exception ex) {
				ex.getMessage();
			}
		
		}finally {
			GlobalUtil.lock.unlock();
		}
		return ret;
	}
	
	// 更新广告播放结束时间
	public static boolean UpdateBFDevice(String ad_id) {
		// Sets the end time on the newest row (highest id) for ad_id; with no matching row nothing
		// changes, and the method still returns true.
		boolean ret = false;
		
		try {
			GlobalUtil.lock.lock();
			
			try {
				
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String sj = sDateFormat.format(new java.util.Date());
	
				StringBuffer sql = new StringBuffer();
				sql.append("update bfdevice ");
				sql.append(" set jssj=? ");
				sql.append(" where id in (select id from bfdevice where  ad_id = ? order by id desc limit 1) ");
				
				SQLiteDatabase db = helper.getReadableDatabase();
				db.execSQL(sql.toString(), new Object[] { sj, String.valueOf(ad_id) });
				ret = true;
			} catch (Exception ex) {
				ex.getMessage();
			}
		
		}finally {
			GlobalUtil.lock.unlock();
		}
		return ret;
	}
	
	// 保存图片
	public static boolean InsertImgDevice(String filepath) {
		// The row is tagged with the global theme and ad ids current when it is called, not ids
		// passed in.
		boolean ret = false;
		
		try {
			GlobalUtil.lock.lock();
			
			try {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String sj = sDateFormat.format(new java.util.Date());
	
				StringBuffer sql = new StringBuffer();
				sql.append("insert into imgdevice (theme_id,ad_id,sj,filename,scbz) ");
				sql.append(" values(");
				sql.append("?,");
				sql.append("?,");
				sql.append("?,");
				sql.append("?,");
				sql.append("''");
				sql.append(")");
				
				SQLiteDatabase db = helper.getReadableDatabase();
				db.execSQL(sql.toString(), new Object[] { String.valueOf(GlobalUtil.sys_sign_theme_id),
						String.valueOf(GlobalUtil.sys_sign_ad_id), sj, String.valueOf(filepath) });
				ret = true;
			} catch (Exception ex) {
			}
		
		}finally {
			GlobalUtil.lock.unlock();
		}
		return ret;
	}
	
	// 获取上传广告列表20条
	public static ArrayList getAdRecordList() {
		// "limit 0,20" means offset 0 and count 20; with no order by, the row order is whatever
		// SQLite returns.
		ArrayList<AdRecordBean> list = new ArrayList<AdRecordBean>();
		try{
			GlobalUtil.lock.lock();
	
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = null;
			
			try {
				c = db.rawQuery("select id,theme_id,ad_id,kssj,jssj,jd,wd,dz from bfdevice where scbz = '' limit 0,20", null);
				
				
				if (c.getCount() != 0) {
					while (c.moveToNext()) {
						AdRecordBean adb = new AdRecordBean();
						adb.setId(c.getInt(0));
						adb.setTheme_id(c.getString(1));
						adb.setAd_id(c.getString(2));
						adb.setKssj(c.getString(3));
						adb.setJssj(c.getString(4));
						adb.setJd(c.getString(5));
						adb.setWd(c.getString(6));
						adb.setDz(c.getString(7));
						list.add(adb);
					}
				}
			} finally {
				if (c != null)
					c.close();
			}
		}
		finally {
			GlobalUtil.lock.unlock();
		}
		return list;
	}
	
	//广告记录上传成功更新标志
	public static void setAdRecordResult(ArrayList<String> list) {
		// Issues one update per id without a transaction, so a failure partway leaves the earlier
		// ids already flagged; an empty list does nothing.
		try{
			GlobalUtil.lock.lock();
			SQLiteDatabase db = helper.getReadableDatabase();
			
			
			for(int i=0;i<list.size();i++){
				String sql = "update bfdevice set scbz='1' where id=?";
				
				db.execSQL(sql, new Object[] { list.get(i) });
			}
		}finally{
			GlobalUtil.lock.unlock();
		}
	}
	
	// 获取上传广告图片
	public static ArrayList getAdImageRecordList() {
		// "limit 0,1" returns at most one pending screenshot row.
		ArrayList<AdImageRecordBean> list = new ArrayList<AdImageRecordBean>();
		try{
			GlobalUtil.lock.lock();
	
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = null;
			
			try {
				c = db.rawQuery("select id,theme_id,ad_id,sj,filename from imgdevice where scbz = '' limit 0,1", null);
				
				
				if (c.getCount() != 0) {
					while (c.moveToNext()) {
						AdImageRecordBean adb = new AdImageRecordBean();
						adb.setId(c.getInt(0));
						adb.setTheme_id(c.getString(1));
						adb.setAd_id(c.getString(2));
						adb.setSj(c.getString(3));
						adb.setFilename(c.getString(4));
						list.add(adb);
					}
				}
			} finally {
				if (c != null)
					c.close();
			}
		}
		finally {
			GlobalUtil.lock.unlock();
		}
		return list;
	}
	
	//根据id删除广告截图文件
	public static boolean deleteAdImageRecordFileById(String id) {
		// Deletes the screenshot file for the row and leaves the row itself in place. The method
		// returns true whether or not a row or file was found.
		boolean ret = false;
		try {
			GlobalUtil.lock.lock();
			String filepath = "";
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = null;

			try {
				c = db.rawQuery("select filename from imgdevice where id = ?", new String[] { id });
				if (c.getCount() != 0) {
					if (c.moveToNext()) {
						filepath = c.getString(0);
					}
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}

			// For an unknown id, filepath stays "", a File on "" does not exist, and nothing is
			// deleted.
			File file = new File(filepath);
			if(file.exists()){
				file.delete();
			}
			ret = true;
		} finally {
			GlobalUtil.lock.unlock();
		}

		return ret;
	}
	
	//广告图片上传成功更新标志
	public static void setAdImageRecordResult(ArrayList<String> list) {
		// Flags each listed imgdevice id as sent, one update each; postAdImageRecord uses it for
		// screenshots it skipped.
		try{
			GlobalUtil.lock.lock();
			SQLiteDatabase db = helper.getReadableDatabase();
			
			
			for(int i=0;i<list.size();i++){
				String sql = "update imgdevice set scbz='1' where id=?";
				
				db.execSQL(sql, new Object[] { list.get(i) });
			}
		}finally{
			GlobalUtil.lock.unlock();
		}
	}
	
	
	public static void clearTableData(String tablename){
		// Takes no lock; the schedule writers call it while holding GlobalUtil.lock.
		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "delete from " + tablename;
		db.execSQL(sql);
	}
	
	public static ArrayList getplayflieidnew(String ad_id) {
		// Same query as getplayflieid, but without the lock or the geometry columns.
		ArrayList<PlayFileBean> list = new ArrayList<PlayFileBean>();
		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "select * from play_flie where ad_id=?";
		Cursor c = null;
		try {
			c = db.rawQuery(sql, new String[] { String.valueOf(ad_id) });
			if (c.getCount() != 0) {
				while (c.moveToNext()) {
					PlayFileBean pfb = new PlayFileBean();
					pfb.set_id(c.getInt(0));
					pfb.setMedia(c.getString(1));
					pfb.setPosition(c.getString(2));
					pfb.setType(c.getString(3));
					pfb.setAd_id(c.getString(4));

					list.add(pfb);
				}
			}
		} finally {
			if (c != null)
				c.close();
		}

		return list;
	}
	
	
	public static boolean checkPartnerAd() {
		boolean ret = false;
		// Returns true when any media row has the partner image or partner video type.
		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "select * from play_flie where type='partner_ad_image' or type='partner_ad_video'";
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			if (c.getCount() != 0) {
				ret = true;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}
	
	//增加离线更新广告请求
	public void requestOfflineData(final Activity context,
			final Handler mhandler) {
		// Follows updateAdvertisementDB1, but sends a json_data body to the offline endpoint and
		// routes the reply with code 86.
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		String timestring =Utlis.getTime();
		String sign = Utlis.getsign(timestring);
		String client_id = sp.getString("client_id", "");
		
		
		Log.d("gupiu", "conn.client_id():" + client_id);
		if (client_id.isEmpty()) {
		// 告诉广告结束
			GlobalUtil.sys_ad_qs = CmdEnum.kx;		
			GlobalUtil.sys_ad_process = AdEnum.AdFinished;
			
			Message msg2 = new Message();
			msg2.what = 12;
			msg2.obj = "设备ID不存在";
			mhandler.sendMessage(msg2);
			
			return;
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"timestring\":\"").append(timestring).append("\",");
			sb.append("\"sign\":\"").append(sign).append("\",");
			sb.append("\"client_id\":\"").append(client_id).append("\"");
			sb.append("}");
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("json_data", sb.toString());
			
			Message msg3 = new Message();
			msg3.what = 12;
			msg3.obj = "正在更新广告。。。。。";
			mhandler.sendMessage(msg3);
	
			Utlis.xutilsPost1(context, Action.URL.AdvertisingUpdateOffline(), params,
					mhandler, 86); // 调用排播数据回调
		}
	}
	
	//离线数据拉取后，报告状态
	public void requestOfflineStatusData(final Activity context,final Handler mhandler, String ret) {
		// client_id here only gates the call; the body identifies the download by
		// GlobalUtil.s_downloadId, which setupdateAdvertisementOffline stores, and sends ret as
		// the status with code 87.
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);// 定义存放数据的sharedpreferences文件，名称为yunbo
		String timestring =Utlis.getTime();
		String sign = Utlis.getsign(timestring);
		String client_id = sp.getString("client_id", "");
		
		
		Log.d("gupiu", "conn.client_id():" + client_id);
		if (client_id.isEmpty()) {
			return;
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"timestring\":\"").append(timestring).append("\",");
			sb.append("\"sign\":\"").append(sign).append("\",");
			sb.append("\"uuid\":\"").append(GlobalUtil.s_downloadId).append("\",");
			sb.append("\"status\":\"").append(ret).append("\"");
			sb.append("}");
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("json_data", sb.toString());
			
			Message msg3 = new Message();
			msg3.what = 12;
			msg3.obj = "正在更新广告状态。。。。。";
			mhandler.sendMessage(msg3);
	
			Utlis.xutilsPost1(context, Action.URL.AdvertisingUpdateResult(), params,
					mhandler, 87); // 调用排播数据回调
		}
	}
	
	//解析离线数据并显示
	public static void setupdateAdvertisementOffline(Context context,
			final String result, Handler mhandler) {// 更新广告
		try{
			JSONObject object = JSONObject.parseObject(result);
			// getBoolean returns a Boolean, so a missing "success" key unboxes null, throws, and
			// ends in the catch with message 88.
			boolean b = object.getBoolean("success");
			if(b){
				JSONObject data = object.getJSONObject("data");
				
				String downloadpath = data.getString("url");
				// The download url and uuid are kept in globals so the later download and status
				// report can use them.
				GlobalUtil.s_downloadpath = downloadpath;
				
				String downloadId = data.getString("uuid");
				GlobalUtil.s_downloadId = downloadId;
				
				GlobalUtil.sys_ad_process = AdEnum.AdDownloadFile;

				// 110 tells the handler to start downloading the offline package.
				mhandler.sendEmptyMessage(110);			
			}else{
				GlobalUtil.sys_ad_qs = CmdEnum.kx;
				GlobalUtil.sys_ad_process = AdEnum.AdFinished;
				
				Toast.makeText(context, object.getString("msg"),5000).show();

				mhandler.sendEmptyMessage(88);
			}
		}catch(Exception ex){
			GlobalUtil.sys_ad_qs = CmdEnum.kx;
			GlobalUtil.sys_ad_process = AdEnum.AdFinished;
			
			Toast.makeText(context, ex.getMessage(),5000).show();

			mhandler.sendEmptyMessage(88);	//通知分析失败
		}
	}
	
	//更新广告播放时间段
	public static void UpdateNextAdTime(int id, String startTime, String endTime) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// id is joined into the SQL, while the times are bound as parameters.
		String sql = "update play_mode set start_time=?,end_time=? where id = "+id;
		db.execSQL(sql, new Object[] { String.valueOf(startTime), String.valueOf(endTime) });
	}
	
	//取出广告播放的播放次数
	public static int GetPlayNumber(int id) {
		// Returns 0 when no play row has that id, the same value as an exhausted count.
		int ret = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select play_number from play where id = "+id;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				ret = cursor.getInt(0);
				break;
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return ret;
	}
	
	//更新广告播放的次数
	public static void UpdatePlayNumber(int id, int num) {
		// Setting num to 0 removes the ad from getPlayListStatic results, since that query
		// requires play_number <> 0.
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "update play set play_number= "+num+" where id = "+id;
		db.execSQL(sql);
	}
}
