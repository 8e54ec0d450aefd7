/*
 * Runs the ad player screen. On create it shares its Handler and itself with static helpers,
 * starts repeating heartbeat, command and play-record tasks, asks for an ad update and starts an
 * HTTP upload server. Helpers report back through numbered handler messages: 82 means a new
 * playlist was saved, so download fetches its media on a worker thread into the alternate play
 * directory, then play() restarts from the top. playNext chains itself through playTask or
 * partnerTask and picks a fragment class from the slot count and screen shape. Device control goes
 * through a root reboot alarm, a power-off tool and USB serial controllers, with a fresh
 * controller for each command.
 */
package com.brireria.gupu.ccmtpt;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brireria.a20.PowerOffTool;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.PlayBean;
import com.brireria.gupu.ccmtpt.entity.PlayFileBean;
import com.brireria.gupu.ccmtpt.entity.PlayModeBean;
import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.enums.CmdEnum;
import com.brireria.gupu.ccmtpt.enums.PlayFileEnum;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.ConfigUtil;
import com.brireria.gupu.ccmtpt.utlis.DeviceUtil;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.HtmlBackgroundUtil;
import com.brireria.gupu.ccmtpt.utlis.ProjectorController;
import com.brireria.gupu.ccmtpt.utlis.RootCmd;
import com.brireria.gupu.ccmtpt.utlis.UsbController;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.utlis.WakeAndLockUtil;
import com.brireria.gupu.ccmtpt.view.AutoScrollTextView2;
import com.brireria.gupu.ccmtpt.web.handler.UploadHandler;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends Activity implements MyFragmentListener, IUsbConnectionHandler {

	protected static final String TAG = MainActivity.class.getSimpleName();

	// USB串口：连续失败次数，上次发送的命令和串口参数
	public static int conut = 0;
	/**
	 * Last bytes given to sendUsb; message 1 sends these same bytes again.
	 */
	public static byte[] mData = new byte[0];
	public static int mBaudRate = 0;
	public static int mDataBits = 0;
	public static int mStopBits = 0;
	public static int mParity = 0;

	// 定时任务的间隔（毫秒）
	public static final long ONLINE_TIME = 60 * 1000;// 上线心跳
	public static final long COMMAND_TIME = 10 * 1000;// 命令下载与反馈
	public static final long RECORD_TIME = 5 * 60 * 1000;// 播放记录上传
	public static final long RETRY_TIME = 60 * 1000;// 断网时广告更新重试
	/**
	 * Upper bound per file in download(): after 60 s the worker stops waiting even if neither the
	 * success nor the error flag was set, and moves on to the next file.
	 */
	private static final long DOWNLOAD_WAIT = 60 * 1000;// 单个文件下载最长等待

	private AdvertiseMentDao dao;
	private ImageView imageview_yunbo;
	private AutoScrollTextView2 text2;// 广告文字滚动条
	/**
	 * Index of the next entry in Utlis.list, advanced right after reading; play() and the end of a
	 * round reset it to 0.
	 */
	private int playindex = 0;// 当前播放到的广告
	private Server server;// 离线资源包上传服务

	/**
	 * Created on the main thread, so timed tasks, worker results and helper messages all touch the
	 * UI and shared globals on one thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:// 提示信息
				if (msg.obj != null) {
					Toast.makeText(MainActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 17:// 服务器拒绝更新，继续播放已有广告
			case 81:// 广告数据解析失败
				play();
				break;
			case 82:// 广告数据已保存，按播放模式定时开关机，下载文件
				startalarm();
				download();
				break;
			case 83:// 断网时更新失败，稍后重试
				// Removing first leaves only one pending retry even if 83 arrives several times.
				handler.removeCallbacks(retryTask);
				handler.postDelayed(retryTask, RETRY_TIME);
				play();
				break;
			case 88:// 离线广告请求失败
				break;
			case 100:// 离线资源包已上传
				offline(false);
				break;
			case 104:// 网络断开
				GlobalUtil.b_net = false;
				Networkfalse();
				break;
			case 105:// 网络恢复
				GlobalUtil.b_net = true;
				Networktrue();
				break;
			case 110:// 离线资源包地址已取得
				// 下载后同100，并上报结果
				new HttpUtils().download(GlobalUtil.s_downloadpath, Action.Address.offline + File.separator + "yunbo.ywyb", false, false, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						offline(true);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 不解压上次的包，上报失败
						new File(Action.Address.offline, "yunbo.ywyb").delete();
						offline(true);
					}
				});
				break;
			case 1:// USB串口命令未送达：找不到设备时重发
				// conut is not changed in this class, so the resend repeats on each message 1 for
				// as long as it stays above zero.
				if (conut > 0) {
					sendUsb(mData);
				} else {
					ConfigUtil.ShowTask(handler, "串口命令发送失败");
				}
				break;
			case 4:// USB串口命令成功
				ConfigUtil.ShowTask(handler, "串口命令执行成功");
				break;
			case 5:// USB串口命令失败
				ConfigUtil.ShowTask(handler, "串口命令执行失败");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		imageview_yunbo = (ImageView) findViewById(R.id.imageview_yunbo);
		text2 = (AutoScrollTextView2) findViewById(R.id.text2);

		// These static references let the helpers post messages and use this Activity, so they are
		// set before any helper call below.
		Utlis.handler = handler;
		Utlis.activity = this;
		DeviceUtil.handler = handler;
		DeviceUtil.activity = this;
		dao = new AdvertiseMentDao(this);
		// Start idle: retryTask and Networktrue do nothing until something sets the process to
		// AdCreateTiming.
		GlobalUtil.sys_ad_process = AdEnum.AdFinished;
		GlobalUtil.sys_ad_qs = CmdEnum.kx;

		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// 继电器：创建时发出开启数据包
		projectorController = new ProjectorController(this, this, handler);
		// 恢复保存的定时重启时间
		AdvertiseMentDao.GetCssz("DSCQ");
		// The saved reboot time becomes the current one, and sysRebootTime then re-arms the daily
		// alarm, or cancels it when the value is empty.
		ConfigUtil.sys_timingreboot_time = ConfigUtil.dscqTime;
		sysRebootTime();
		// 设备信息与投影仪串口参数启动时取一次，其余定时执行
		AdvertiseMentDao.postDeviceData(this);
		AdvertiseMentDao.postTyy(this);
		// onlineTask runs at once, while commandTask and recordTask wait one interval first. Each
		// one reposts itself, so they keep running until onDestroy clears the handler.
		handler.post(onlineTask);
		handler.postDelayed(commandTask, COMMAND_TIME);
		handler.postDelayed(recordTask, RECORD_TIME);
		updata();
		// 离线资源包上传服务，端口见设置 uploadport（README）
		server = AndServer.serverBuilder().port(getSharedPreferences("yunbo", Context.MODE_APPEND).getInt("uploadport", 8888))
				.registerHandler("/upload", new UploadHandler()).build();
		server.startup();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// Clearing every callback and message stops all self-reposting tasks and any pending play
		// step.
		handler.removeCallbacksAndMessages(null);
		server.shutdown();
		if (usbController != null) {
			usbController.stop();
		}
		// rebootReceiver is registered only when a reboot time is set, so unregistering it may
		// throw IllegalArgumentException, which is ignored.
		try {
			unregisterReceiver(rebootReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}

	// 上线心跳
	private Runnable onlineTask = new Runnable() {
		public void run() {
			dao.postdevice(MainActivity.this);
			// Reposting after the work keeps a fixed gap between the end of one run and the start
			// of the next, not a fixed rate.
			handler.postDelayed(this, ONLINE_TIME);
		}
	};

	// 执行已下载的命令，再下载新命令
	private Runnable commandTask = new Runnable() {
		public void run() {
			AdvertiseMentDao.uploadSuccessCommand(MainActivity.this);
			DeviceUtil.PostDownloadCmdInfo(MainActivity.this);
			handler.postDelayed(this, COMMAND_TIME);
		}
	};

	// 上传播放记录
	private Runnable recordTask = new Runnable() {
		public void run() {
			AdvertiseMentDao.postAdRecord(MainActivity.this);
			handler.postDelayed(this, RECORD_TIME);
		}
	};

	// 断网时失败的广告更新，定时重试
	private Runnable retryTask = new Runnable() {
		public void run() {
			// Runs once per post: the update is retried only if the process is still
			// AdCreateTiming; otherwise the retry chain ends.
			if (GlobalUtil.sys_ad_process == AdEnum.AdCreateTiming) {
				updata();
			}
		}
	};

	// 播放下一条广告
	private Runnable playTask = new Runnable() {
		public void run() {
			playNext();
		}
	};

	// 合作商广告按其自身时长播放
	private Runnable partnerTask = new Runnable() {
		public void run() {
			// Polls once a second until the partner ad reports ready, then waits Utlis.b_play_time
			// seconds before the next ad; without a ready signal it keeps polling until play() or
			// onDestroy removes it.
			if (Utlis.b_partner_ad_ready) {
				handler.postDelayed(playTask, Utlis.b_play_time * 1000);
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	// 网络监听
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the current active network instead of the intent extras and maps it to 105 for
			// connected or 104 for anything else.
			ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				handler.sendEmptyMessage(105);
			} else {
				handler.sendEmptyMessage(104);
			}
		}
	};

	// 82：把广告文件下载到另一个播放目录，完成后切换目录并开始播放
	private void download() {
		new Thread(new Runnable() {
			public void run() {
				// olddir/oldtype name where existing files may be reused and newdir/newtype the
				// directory to fill. Without deleteDir both are fiie1 and playdir stays FileDir1.
				// With deleteDir while FileDir1 plays, fiie2 is emptied, filled and becomes
				// FileDir2; otherwise olddir is fiie2 and fiie1 is emptied and refilled.
				File olddir = new File(Action.Address.fiie1), newdir = olddir;
				int oldtype = 1, newtype = 1;
				PlayFileEnum playdir = PlayFileEnum.FileDir1;
				if (GlobalUtil.deleteDir) {
					if (GlobalUtil.sys_playdir == PlayFileEnum.FileDir1) {
						newdir = new File(Action.Address.fiie2);
						newtype = 0;
						playdir = PlayFileEnum.FileDir2;
					} else {
						olddir = new File(Action.Address.fiie2);
						oldtype = 0;
					}
					Utlis.DeleteFile(newdir);
				}
				newdir.mkdirs();
				Utlis.adFileList.clear();
				// Getmsg is reset here and, if it is non-empty after the loop, shown once on the
				// handler thread.
				Utlis.Getmsg = "";
				ArrayList<PlayFileBean> list = dao.getplayflie();
				// Only img and video entries are fetched. Files go one at a time: both flags are
				// reset, getfile is called, then this thread checks every 100 ms until a flag is
				// set or DOWNLOAD_WAIT passes.
				for (PlayFileBean pfb : list) {
					if (pfb.getType().equals("img") || pfb.getType().equals("video")) {
						Utlis.downloadfilesuccess = false;
						Utlis.downurlfileerr = false;
						dao.utlis.getfile(pfb.getMedia(), olddir, newdir, oldtype, newtype);
						long end = System.currentTimeMillis() + DOWNLOAD_WAIT;
						while (!Utlis.downloadfilesuccess && !Utlis.downurlfileerr && System.currentTimeMillis() < end) {
							try {
								// An interrupt only cuts one sleep short; the loop keeps checking
								// until its own exit condition.
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
						}
					}
				}
				final PlayFileEnum dir = playdir;
				// The directory switch, the state reset and play() are posted back together, so
				// playback only restarts after every file has been handled.
				handler.post(new Runnable() {
					public void run() {
						GlobalUtil.sys_playdir = dir;
						GlobalUtil.sys_ad_qs = CmdEnum.kx;
						GlobalUtil.sys_ad_process = AdEnum.AdFinished;
						if (!Utlis.Getmsg.isEmpty()) {
							Utlis.SendMessage(Utlis.Getmsg);
						}
						play();
					}
				});
			}
		}).start();
	}

	// 100/110：后台解压离线资源包，媒体按缓存名复制到当前播放目录，再保存包里的播放列表（82 把文件放进新播放目录并播放）
	private void offline(final boolean report) {
		new Thread(new Runnable() {
			public void run() {
				final String dir = Action.Address.offline + File.separator + "yunbo" + File.separator;
				// dir1 selects the directory being played: fiie1 when deleteDir is off or FileDir1
				// plays, else fiie2. The copy type follows it, "1" for fiie1 and "0" for fiie2.
				boolean dir1 = !GlobalUtil.deleteDir || GlobalUtil.sys_playdir == PlayFileEnum.FileDir1;
				// && short-circuits, so when unzip fails nothing is copied and ret is false.
				final boolean ret = Utlis.Unzip(Action.Address.offline + File.separator + "yunbo.ywyb", dir)
						&& Utlis.copy(dir, dir1 ? Action.Address.fiie1 : Action.Address.fiie2, dir1 ? "1" : "0");
				handler.post(new Runnable() {
					public void run() {
						// On success the package's yunbo.data text is handed over as new ad data;
						// on failure the ad state is set back to idle and finished, as download()
						// does.
						if (ret) {
							AdvertiseMentDao.setupdateAdvertisement1(MainActivity.this, Utlis.readTxt(dir + "yunbo.data"), handler);
						} else {
							GlobalUtil.sys_ad_qs = CmdEnum.kx;
							GlobalUtil.sys_ad_process = AdEnum.AdFinished;
						}
						// Only the 110 path reports, because 100 passes false; the status is "1"
						// for success and "0" for failure.
						if (report) {
							dao.requestOfflineStatusData(MainActivity.this, handler, ret ? "1" : "0");
						}
					}
				});
			}
		}).start();
	}

	// 从头播放当前的播放列表
	private void play() {
		// Cancels both pending timers first so only one play chain runs; otherwise the old chain
		// would keep advancing alongside the new one.
		handler.removeCallbacks(playTask);
		handler.removeCallbacks(partnerTask);
		Utlis.list = AdvertiseMentDao.getPlayListStatic();
		playindex = 0;
		playNext();
	}

	private void playNext() {
		// The ad that just played is passed to UpdateBFDevice first; ad_id is empty on the first
		// call and after an empty list, so that step is skipped then.
		if (!Utlis.ad_id.isEmpty()) {
			AdvertiseMentDao.UpdateBFDevice(Utlis.ad_id);
		}
		// 一轮播完后重新读取列表（按时间段和播放次数过滤）
		if (playindex >= Utlis.list.size()) {
			// Example: with 3 entries, once index 2 has played playindex is 3, so the list is read
			// again and index 0 plays next.
			Utlis.list = AdvertiseMentDao.getPlayListStatic();
			playindex = 0;
		}
		if (playindex == 0) HtmlBackgroundUtil.getPartnerAd(this);// 每轮开始时预取合作商广告
		// Empty list: the ad state is cleared, the fragment is removed and the placeholder image
		// is shown. No timer is posted, so playback stays idle until play() is called again, for
		// example after message 82.
		if (Utlis.list.size() == 0) {
			Utlis.ad_id = "";
			Utlis.text = "";
			Fragment fragment = getFragmentManager().findFragmentById(R.id.pager);
			if (fragment != null) {
				getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			}
			imageview_yunbo.setVisibility(View.VISIBLE);
			text2.stopScroll();
			text2.setVisibility(View.GONE);
			return;
		}
		// Post-increment: the current entry is read and playindex already points at the next one.
		PlayBean pb = Utlis.list.get(playindex++);
		Utlis.ad_id = pb.getAd_id();
		Utlis.b_partner_ad_ready = false;
		Utlis.text = pb.getText();
		imageview_yunbo.setVisibility(View.GONE);
		ArrayList files = dao.getplayflieid(pb.getAd_id());
		replaceFragment(R.id.pager, 0, screenFor(files), null);
		text2.setText(Utlis.text);
		text2.init();
		text2.startScroll();
		// The scroll bar was started above but stays hidden when scrolling text is turned off
		// globally or the ad has no text.
		text2.setVisibility(GlobalUtil.b_noshowscrollfont || Utlis.text == null || Utlis.text.isEmpty() ? View.GONE : View.VISIBLE);
		AdvertiseMentDao.InsertBFDevice(pb.getTheme_id(), pb.getAd_id());
		// One file whose type starts with partner_ad is enough to make the whole ad wait for
		// partner readiness instead of its own time.
		boolean partner = false;
		for (Object o : files) {
			partner |= ((PlayFileBean) o).getType().startsWith("partner_ad");
		}
		if (partner) {
			handler.postDelayed(partnerTask, 1000);
		} else {
			// time holds seconds as text, e.g. "15" posts playTask after 15000 ms; null or
			// non-numeric text throws NumberFormatException here.
			handler.postDelayed(playTask, Long.parseLong(pb.getTime()) * 1000);
		}
	}

	// 按广告的画面数和设备选择屏幕碎片（见 README 的 Screens 表）
	private String screenFor(ArrayList files) {
		// slots is the highest position plus one, so positions 0, 1 and 3 give 4 slots from three
		// files; an empty list gives 0 and a single-screen layout.
		int slots = 0;
		boolean custom = false;
		for (Object o : files) {
			PlayFileBean pfb = (PlayFileBean) o;
			slots = Math.max(slots, Integer.parseInt(pfb.getPosition()) + 1);
			custom = custom || pfb.getWidth() > 0;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// w and h are the long and short sides, so orientation does not matter. The ratio checks
		// are exact: 1920x1080 gives 1920*9 = 17280 = 1080*16, so a169 is true, while 1366x768
		// matches neither ratio.
		int w = Math.max(dm.widthPixels, dm.heightPixels), h = Math.min(dm.widthPixels, dm.heightPixels);
		boolean a169 = w * 9 == h * 16, a43 = w * 3 == h * 4;
		AppEnum app = GlobalUtil.systemAppEnum;
		// Checked in order: any file with width above 0 wins, then the slot count, then the
		// single-screen choice by device type.
		if (custom) {
			return "CustomScreenFragment";
		} else if (slots >= 4) {
			return a43 ? "FourScreenFragment" : "FourScreenFragment1";
		} else if (slots == 3) {
			return a169 ? "ThreeScreenFragment" : a43 ? "ThreeScreenFragment3" : "ThreeScreenFragment1";
		} else if (slots == 2) {
			return app == AppEnum.JM6 ? "TwoScreenFragmentJM" : a169 ? "TwoScreenFragment169" : a43 ? "TwoScreenFragment43" : "TwoScreenFragment";
		} else if (app == AppEnum.A20 || app == AppEnum.A20Alone || app == AppEnum.A20AloneFileLG || app == AppEnum.A20AloneTime) {
			return "SingleScreenFragment1";
		}
		// A83 devices whose s_A83 is not "A83_1" (case ignored) get the third single layout; all
		// others get the default one.
		return app == AppEnum.A83 && !GlobalUtil.s_A83.equalsIgnoreCase("A83_1") ? "SingleScreenFragment3" : "SingleScreenFragment";
	}

	@Override
	public void replaceFragment(int targetContainRes, int fragmentResId,
			String sourceClassNameForParams, String ToastStr) {
		// The class is looked up by name in the Fragment package; fragmentResId and ToastStr are
		// not used. commitAllowingStateLoss lets timer callbacks swap fragments even after the
		// state is saved.
		Fragment fragment = Fragment.instantiate(this, "com.brireria.gupu.ccmtpt.Fragment." + sourceClassNameForParams);
		getFragmentManager().beginTransaction().replace(targetContainRes, fragment).commitAllowingStateLoss();
	}

	@Override
	public void updataSexAd() {
	}

	// 投影仪串口（PL2303），每条命令新建；继电器（CH34x），启动时创建
	UsbController usbController;
	ProjectorController projectorController;

	// 定时重启的闹钟
	BroadcastReceiver rebootReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			sysReboot();
		}
	};

	@Override
	public void startalarm() {
		// 按播放模式每天的开始、结束时间定时开关机，没有时间则取消
		ArrayList<PlayModeBean> list = new AdvertiseMentDao().getPlayModeList();
		// Only the first play mode row counts; if either time lacks a colon the power schedule is
		// cancelled.
		String on = list.size() > 0 ? String.valueOf(list.get(0).getStart_time()) : "";
		String off = list.size() > 0 ? String.valueOf(list.get(0).getEnd_time()) : "";
		if (!on.contains(":") || !off.contains(":")) {
			endalarm();
		} else {
			// Takes the two characters before the first colon through two after it, e.g.
			// "08:30:00" gives "08:30"; the hour must have two digits, since "8:30" gives a
			// negative start index and throws.
			PowerOffTool.getPowerOffTool().setLocalRuntime(on.substring(on.indexOf(":") - 2, on.indexOf(":") + 3),
					off.substring(off.indexOf(":") - 2, off.indexOf(":") + 3));
		}
	}

	@Override
	public void endalarm() {
		PowerOffTool.getPowerOffTool().setLocalRuntimeClose();
	}

	@Override
	public void sysScreenOn() {
	}

	@Override
	public void sysDJTimeNow() {
		// 待机：关屏
		new WakeAndLockUtil().screenOff();
	}

	@Override
	public void sys_postdevicedata() {
	}

	@Override
	public void sys_downloadtype() {
	}

	@Override
	public void sys_pushtype() {
	}

	@Override
	public void sysReboot() {
		// 以root身份重启
		try {
			// Runs the reboot binary through RootCmd and shows either its returned text or the
			// exception message through Utlis.handler.
			ConfigUtil.ShowTask(Utlis.handler, "重启命令返回：" + new RootCmd().execRootCmdSilent("/system/bin/reboot"));
		} catch (Exception e) {
			ConfigUtil.ShowTask(Utlis.handler, "重启失败，原因：" + e.getMessage());
		}
	}

	@Override
	public void sysRebootTime() {
		// 每天 sys_timingreboot_time 重启，时间为空则取消；保存以便重启后恢复
		AdvertiseMentDao.SetCssz("DSCQ", ConfigUtil.sys_timingreboot_time);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The same request code, action and package give the same PendingIntent, so cancel removes
		// any alarm set earlier.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent("com.brireria.gupu.ccmtpt.REBOOT")
				.setPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.cancel(pi);
		try {
			// Unregistering first stops the receiver from being registered twice when the time
			// changes.
			unregisterReceiver(rebootReceiver);
		} catch (IllegalArgumentException e) {
		}
		if (ConfigUtil.sys_timingreboot_time.isEmpty()) {
			return;
		}
		// Expects "HH:mm": e.g. "03:30" sets 03:30:00.000 today, moved to tomorrow if that time
		// has passed; a value without a colon makes time[1] throw.
		String[] time = ConfigUtil.sys_timingreboot_time.split(":");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The receiver is registered at runtime and removed in onDestroy, so the alarm only causes
		// a reboot while this Activity is alive.
		registerReceiver(rebootReceiver, new IntentFilter("com.brireria.gupu.ccmtpt.REBOOT"));
		am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
	}

	@Override
	public void sysRebootTimeNow() {
	}

	@Override
	public void onProjector() {
		// 投影仪开机码经USB串口发出
		AdvertiseMentDao.GetConfig();
		sendUsb(ConfigUtil.bon());
	}

	@Override
	public void offProjector() {
		// 投影仪关机码经USB串口发出
		AdvertiseMentDao.GetConfig();
		sendUsb(ConfigUtil.boff());
	}

	@Override
	public void sysHXTimeNow() {
	}

	@Override
	public void onProjectorNew() {
		// 继电器开
		projectorController.on();
	}

	@Override
	public void offProjectorNew() {
		// 继电器关
		projectorController.off();
	}

	@Override
	public void updataAPP() {
		dao.postAPPupdate(this, handler);
	}

	@Override
	public void tcpStart() {
	}

	@Override
	public void tcpEnd() {
	}

	@Override
	public void setVolume(String type) {
	}

	@Override
	public void Networktrue() {
		// 断网时失败的广告更新，网络恢复后立即重试
		if (GlobalUtil.sys_ad_process == AdEnum.AdCreateTiming) {
			// Cancels the timed retry so the same update is not started twice.
			handler.removeCallbacks(retryTask);
			updata();
		}
	}

	@Override
	public void Networkfalse() {
		Log.d(TAG, "网络断开");
	}

	@Override
	public void updateOffline() {
		dao.requestOfflineData(this, handler);
	}

	@Override
	public void updateMessage() {
		Toast.makeText(this, GlobalUtil.sys_push_message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void updata() {
		// Start-up, retryTask and Networktrue all start the ad update through this one call.
		dao.updateAdvertisementDB1(this, handler);
	}

	@Override
	public void restart() {
	}

	@Override
	public void usbUpdate() {
		// 保存新的串口参数和开关码
		AdvertiseMentDao.SetConfig();
	}

	@Override
	public void usbzjqUpdate() {
		// 雾化膜：1 雾化发开码，0 透明发关码
		AdvertiseMentDao.GetConfig();
		// Any zjq_zt other than "1", null included, sends the off code.
		sendUsb("1".equals(ConfigUtil.zjq_zt) ? ConfigUtil.bon1() : ConfigUtil.boff1());
	}

	// 每条命令新建一个串口控制器发送（它在创建时读取 mData）
	private void sendUsb(byte[] data) {
		// mData is set first so message 1 resends these bytes; the old controller is stopped
		// before the new one is made, so only one stays open.
		mData = data;
		if (usbController != null) {
			usbController.stop();
		}
		usbController = new UsbController(this, this, handler);
		usbController.send(mData);
	}

	@Override
	public void Clear_Cache() {
	}

	@Override
	public void onDeviceNotFound() {
		ConfigUtil.ShowTask(Utlis.handler, "未找到USB串口设备");
	}

	@Override
	public void onErrorLooperRunningAlready() {
		Log.e("gupiu", "USB串口已在运行");
	}

	@Override
	public void onUsbStopped() {
		Log.d("gupiu", "USB串口已停止");
	}
}
