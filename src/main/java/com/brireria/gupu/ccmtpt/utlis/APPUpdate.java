package com.brireria.gupu.ccmtpt.utlis;

import android.content.Context;

public class APPUpdate {

	private Context context;

	public APPUpdate(Context context) {
		this.context = context;
	}

	// 新版本号大于当前版本时下载安装
	public void dgfd(int newVerCode, String url) {
	}
}
