/*
 * Runs the login screen: it stores the device's ANDROID_ID in the "yunbo" preferences, deletes
 * leftover install files, fills the form from saved values and shows a QR code of the encrypted
 * device id. The network receiver and the login button both post to one Handler, which toggles the
 * offline banner, shows prompts and toasts, and resets loginflag so another login can start.
 * NewDeviceUtil is given that handler, and a delayed message 90 starts the device-number upload.
 * The menu key toggles a hidden panel leading to Wi-Fi and accessibility settings.
 */
package com.brireria.gupu.ccmtpt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.brireria.gupu.ccmtpt.Encry.QrCipherUtil;
import com.brireria.gupu.ccmtpt.application.MyAccessibilityService;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.NewDeviceUtil;
import com.brireria.gupu.ccmtpt.utlis.QRUtil;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.view.AutoScrollTextView2;

import java.io.File;

import org.apache.log4j.Logger;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private AutoScrollTextView2 autoScrollTextView;
	Logger logger = Logger.getLogger(LoginActivity.class);
	private Button btn_login, btn_wifi;
	private Button button1, button2;
	private LinearLayout ll_btn;
	private EditText username_edit;
	private EditText password_edit, url_edit;
	private TextView rb_prompt1;
	private SharedPreferences sp;
	/**
	 * True while the offline banner is hidden, so repeated "offline" messages start the scroll
	 * only once.
	 */
	private boolean netflag = true;

	private ImageView img_devqr;

	/**
	 * True when no login request is pending; cleared when postlogin starts and set back by
	 * messages 0, 1 and 12, so taps while waiting do nothing.
	 */
	boolean loginflag = true;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Codes: 0 shows the error prompt, 1 and 12 show toasts, 2 carries a Boolean that is
			// true when offline, 90 uploads the device number.
			switch (msg.what) {
			case 0:
				loginflag = true;
				rb_prompt1.setText(R.string.error_prompt);
				rb_prompt1.setVisibility(View.VISIBLE);
				break;
			case 1:
				loginflag = true;
				Toast.makeText(LoginActivity.this, "登录失败！请重试", 5000).show();
				break;

			case 2:// 修改联网状态
				boolean fnet = (Boolean) msg.obj;
				Log.d("gupu", "handler3333333333" + fnet);
				if (autoScrollTextView != null) {
					if (fnet) {// 没网络
						// E.g. two disconnect broadcasts in a row: the first clears netflag and
						// starts scrolling, the second changes nothing.
						if (netflag) {
							netflag = false;
							autoScrollTextView.setVisibility(View.VISIBLE);
							autoScrollTextView.startScroll();
						}
					} else {
						// The banner is hidden only if it is scrolling, so a "connected" broadcast
						// at startup changes nothing visible.
						netflag = true;
						if (autoScrollTextView.isStarting) {
							autoScrollTextView.setVisibility(View.INVISIBLE);
							autoScrollTextView.stopScroll();
						}

					}
				}
				break;
			case 12:
				loginflag = true;
				Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;

			case 90:// 新设备上传deveno
				NewDeviceUtil.PostDeviceNo(LoginActivity.this);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before setContentView so the layout is inflated in the locked orientation.
		if (GlobalUtil.isPortrait)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.login_activity);

		initView();
		registerNetworkReceiver();
	}

	@Override
	protected void initView() {

		// The ANDROID_ID is stored under client_sn_tmp here because findViewById reads it back to
		// build the QR code.
		sp = this.getSharedPreferences("yunbo", Context.MODE_APPEND);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("client_sn_tmp",
				Settings.System.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID));
		ed.commit();

		// Order matters: findViewById needs sp from above, and setListener needs the views it
		// looks up.
		loadViewLayout();
		findViewById();
		setListener();

	}

	@Override
	protected void loadViewLayout() {
		// 删除文件
		File file = new File(Action.Address.install);
		if (file.exists()) {
			Utlis.DeleteFile(file);
		}
		File file1 = new File(Action.Address.fiie1, "yunbo.apk");
		File file2 = new File(Action.Address.fiie2, "yunbo.apk");
		if (file1.exists()) {
			Utlis.DeleteFile(file1);
		}
		if (file2.exists()) {
			Utlis.DeleteFile(file2);
		}

	}

	@Override
	protected void findViewById() {
		btn_login = (Button) this.findViewById(R.id.btn_login);
		btn_wifi = (Button) this.findViewById(R.id.btn_wifi);

		button1 = (Button) this.findViewById(R.id.button1);
		button2 = (Button) this.findViewById(R.id.button2);
		this.username_edit = (EditText) this.findViewById(R.id.username_edit);
		this.password_edit = (EditText) this.findViewById(R.id.password_edit);
		this.url_edit = (EditText) this.findViewById(R.id.url_edit);
		img_devqr = (ImageView) this.findViewById(R.id.img_devqr);

		String username = sp.getString("usernamevalue", "");
		this.username_edit.setText(username.toCharArray(), 0, username.length());
		String password = sp.getString("passwordvalue", "");
		this.password_edit.setText(password.toCharArray(), 0, password.length());
		String url = Action.URL.ROOTURL.replaceAll("http://", "");
		this.url_edit.setText(url.toCharArray(), 0, url.length());

		rb_prompt1 = (TextView) this.findViewById(R.id.rb_prompt1);

		ll_btn = (LinearLayout) this.findViewById(R.id.ll_btn);
		rb_prompt1.setVisibility(View.GONE);

		autoScrollTextView = (AutoScrollTextView2) this
				.findViewById(R.id.text3);
		getResources().getString(R.string.network_prompt);

		autoScrollTextView.init();

		username_edit.requestFocus();
		username_edit.setFocusable(true);
		username_edit.setFocusableInTouchMode(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(username_edit, 0);

		// A failure here is only logged; the screen still opens without the QR image.
		try {
			String devQr = QrCipherUtil.encrypt(getApplicationContext()
					.getSharedPreferences("yunbo", Context.MODE_APPEND)
					.getString("client_sn_tmp", ""));
			img_devqr.setImageBitmap(QRUtil.createCode(devQr, 200, 200,
					BarcodeFormat.QR_CODE));
		} catch (Exception ex) {
			logger.error(String.format("显示设备二维码出错，原因：%s", ex.getMessage()));
		}

		// The handler is registered before message 90 is scheduled, so the upload five seconds
		// later runs through this activity's handler.
		NewDeviceUtil.loginHandler = handler;
		handler.sendEmptyMessageDelayed(90, 5000);
	}

	@Override
	protected void setListener() {

		// The panel starts hidden; only onKeyDown shows it.
		ll_btn.setVisibility(View.GONE);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);

		btn_login.setOnClickListener(this);
		btn_wifi.setOnClickListener(this);
	}

	// 开启权限1
	@Override
	protected void onResume() {
		super.onResume();
		// The result is unused; the call matters because, when the service is not enabled and
		// GlobalUtil.isYBZNShow is set, a code-12 toast asks the user to enable it.
		isAccessibilitySettingsOn(this);
		btn_login.setFocusable(true);
	}

	@Override
	protected void onDestroy() {
		unregisterNetworkReceiver();
		super.onDestroy();
	}

	// 开启权限2
	private boolean isAccessibilitySettingsOn(Context mContext) {
		// Stays 0 if the setting is missing, which is treated as disabled.
		int accessibilityEnabled = 0;
		String service = getPackageName() + "/"
				+ MyAccessibilityService.class.getCanonicalName();
		try {
			accessibilityEnabled = Settings.Secure.getInt(mContext
					.getApplicationContext().getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
		}
		// The enabled-services setting is a colon-separated list of "package/class" entries; e.g.
		// "x/y:<package>/<service class>" matches on its second entry, compared ignoring case.
		TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

		if (accessibilityEnabled == 1) {
			String settingValue = Settings.Secure.getString(mContext
					.getApplicationContext().getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (settingValue != null) {
				mStringColonSplitter.setString(settingValue);
				while (mStringColonSplitter.hasNext()) {
					String accessibilityService = mStringColonSplitter.next();

					if (accessibilityService.equalsIgnoreCase(service)) {
						return true;
					}
				}
			}
		}

		if (GlobalUtil.isYBZNShow) {
			Message msg = new Message();
			msg.what = 12;
			msg.obj = "云播智能未开启，应用更新失败，请先开启云播智能！";
			handler.sendMessage(msg);
		}

		return false;
	}

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
		// long as the activity.
		registerReceiver(receiver, filter);
	}

	private void unregisterNetworkReceiver() {
		unregisterReceiver(receiver);
	}

	// 网络监听
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
				// No active network or no connection counts as offline: message 2 with true and
				// GlobalUtil.b_net false; a connected but unavailable network is handled the same
				// way.
				if (networkInfo == null || !networkInfo.isConnected()) {
					Message msg1 = new Message();
					msg1.what = 2;
					msg1.obj = true;
					handler.sendMessage(msg1);
					Log.d("gupiu", "网络断了！！！！！！");
					GlobalUtil.b_net = false;
				} else {
					if (networkInfo.isAvailable()) {
						Message msg1 = new Message();
						msg1.what = 2;
						msg1.obj = false;
						handler.sendMessage(msg1);
						GlobalUtil.b_net = true;
					} else {
						Message msg1 = new Message();
						msg1.what = 2;
						msg1.obj = true;
						handler.sendMessage(msg1);
						GlobalUtil.b_net = false;
					}
				}
			}
		}
	};

	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.button1:
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			// The panel is closed here, so count goes back to 0 and the next menu press opens it
			// again.
			Utlis.count = 0;
			ll_btn.setVisibility(View.GONE);
			break;
		case R.id.button2:
			intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			startActivity(intent);
			ll_btn.setVisibility(View.GONE);
			break;

		case R.id.btn_login:
			// GlobalUtil.b_net comes from the last connectivity broadcast; while it is false no
			// request is sent.
			if (!GlobalUtil.b_net) {
				Message msg1 = new Message();
				msg1.what = 12;
				msg1.obj = "未连接网络，请重新连接！";
				handler.sendMessage(msg1);
				break;
			}
			Log.d("dome", "33333");
			String username = username_edit.getText().toString();
			String password = password_edit.getText().toString();
			String url = url_edit.getText().toString();

			// Values are saved and ROOTURL rewritten before the empty check, so even a rejected
			// attempt keeps the typed text and server.
			SharedPreferences sp = this.getApplicationContext()
					.getSharedPreferences("yunbo", Context.MODE_APPEND);
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("serverurl", url);
			ed.putString("usernamevalue", username);
			ed.putString("passwordvalue", password);
			ed.commit();
			Action.URL.ROOTURL = "http://" + url;
			if (loginflag) {
				// With either field empty the phone error prompt shows and loginflag stays true,
				// so the user can retry at once.
				if (!username.isEmpty() && !password.isEmpty()) {
					loginflag = false;
					Log.d("dome", "44444");
					AdvertiseMentDao ad = new AdvertiseMentDao(getApplicationContext());
					// postlogin reports back through handler, whose codes 0, 1 and 12 re-enable
					// login.
					ad.postlogin(this, username, password, handler);
				} else {
					rb_prompt1.setText(R.string.error_prompt_phone);
					rb_prompt1.setVisibility(View.VISIBLE);
				}
			}

			break;
		case R.id.btn_wifi:
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Utlis.count tracks the panel: 0 hidden, 1 shown. The first menu press shows it, focuses
		// button1 and makes login unfocusable; the second hides it; any other count falls through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (Utlis.count == 0) {
				int p = ll_btn.getChildCount();
				Log.d("gupu", "onKeyDown:" + p);
				ll_btn.setVisibility(View.VISIBLE);
				ll_btn.getChildAt(0).requestFocus();
				button1.requestFocus();
				Utlis.count = 1;
				btn_login.setFocusable(false);

				return true;
			} else if (Utlis.count == 1) {
				ll_btn.setVisibility(View.GONE);
				btn_login.setFocusable(true);
				Utlis.count = 0;

				return true;
			}

		}
		return super.onKeyDown(keyCode, event);

	}

}
