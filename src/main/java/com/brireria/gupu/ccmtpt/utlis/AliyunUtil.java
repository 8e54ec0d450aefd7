/*
 * Handles the JSON reply of a face check: when success is true it stores data.sex in Utlis.sex for
 * ordering the play list. In every case it then sets CameraPreview.flag_aliyunface to allow the
 * next check.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.camera.simplewebcam.CameraPreview;

public class AliyunUtil {

	// 人脸识别结果：data.sex 1男 2女，播放列表按它排序
	public static void postAliyunFaceBack(Activity activity, String json, Handler handler) {
		try {
			JSONObject object = JSON.parseObject(json);
			// getBoolean gives a Boolean, so a missing success key is null and unboxing throws;
			// the catch logs it and Utlis.sex keeps its old value.
			if (object.getBoolean("success")) {
				Utlis.sex = object.getJSONObject("data").getString("sex");
			}
		} catch (Exception e) {
			Log.d("gupiu", "postAliyunFaceBack:" + e.getMessage());
		}
		// 可以再次识别
		CameraPreview.flag_aliyunface = true;
	}
}
