/*
 * Polls the server until this device is bound to an account. PostDeviceNo posts a timestamp, its
 * sign and the stored client_sn_tmp to the DeviceNo endpoint. A success reply while the screen is
 * open goes to AdvertiseMentDao.setclient_id together with loginHandler. Any other reply, a parse
 * error or a failed request schedules what 90 on loginHandler after 5 s. loginHandler must be set
 * before the first call, because both callbacks use it without a check.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.Msg;

import org.apache.log4j.Logger;

/**
 * A new device: reports its number (the one in the device QR) to the server every 5 s while the
 * login screen is open; once the server has bound it to an account, logs in as a login does.
 */
public class NewDeviceUtil {

	private static Logger logger = Logger.getLogger(NewDeviceUtil.class);
	/** The login screen's handler: what 90 polls again, what 0 is a refused login. */
	public static Handler loginHandler;

	public static void PostDeviceNo(Context context) {
		// The context must be an Activity, or the cast throws. A finishing activity returns here
		// without scheduling another poll, which ends the loop.
		final Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			return;
		}
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("yunbo", Context.MODE_APPEND);
		String timestring = Utlis.getTime();
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestring", timestring);
		// The sign is computed from the same timestring that is sent beside it, so both come from
		// this one call.
		params.addBodyParameter("sign", Utlis.getsign(timestring));
		params.addBodyParameter("sn", sp.getString("client_sn_tmp", ""));

		HttpUtils httputils = new HttpUtils();
		httputils.configCurrentHttpCacheExpiry(10000);
		httputils.send(HttpRequest.HttpMethod.POST, Action.URL.DeviceNo(),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							// A success that arrives while the activity is finishing falls through
							// and schedules one more poll, which then returns at the isFinishing
							// check.
							if (JSON.parseObject(result, Msg.class).getSuccess()
									&& !activity.isFinishing()) {
								AdvertiseMentDao.setclient_id(activity, result,
										loginHandler);
								return;
							}
						} catch (Exception ex) {
							logger.error(String.format("PostDeviceNo出错，原因：%s",
									ex.getMessage()));
						}
						// Reached for a refused reply or a parse error, so polling continues every
						// 5 s until a bind succeeds.
						loginHandler.sendEmptyMessageDelayed(90, 5000);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loginHandler.sendEmptyMessageDelayed(90, 5000);
					}
				});
	}
}
