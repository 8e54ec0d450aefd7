/*
 * Updates the app itself. The server's version code is compared with the installed one from
 * Utlis.getVerCode, and a newer package is downloaded with xUtils into Action.Address.install as
 * yunbo.apk. On success the file is handed to the system installer through a VIEW intent.
 * Action.Address.init must have run first, or the folder path is null.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class APPUpdate {

	private Context context;

	public APPUpdate(Context context) {
		this.context = context;
	}

	// 新版本号大于当前版本时下载到安装包目录，再交给系统安装
	public void updateIfNewer(int newVerCode, String url) {
		// An equal version returns here too, so the installed version is never downloaded again.
		if (newVerCode <= Utlis.getVerCode(context)) {
			return;
		}
		File apk = new File(Action.Address.install, "yunbo.apk");
		HttpUtils httputils = new HttpUtils();
		// The two false flags turn off resuming a partial file and renaming the file from the
		// server's reply, so the fixed name is kept.
		httputils.download(url, apk.getAbsolutePath(), false, false,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						install(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("gupiu", "onFailuremsgAPPdownload:" + msg);
					}
				});
	}

	// 安装下载好的应用
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		// NEW_TASK is required when context is not an Activity, since startActivity from another
		// context throws without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
