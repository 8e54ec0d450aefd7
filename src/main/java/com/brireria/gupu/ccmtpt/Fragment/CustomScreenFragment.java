/*
 * Fills up to four absolutely positioned image or video slots on one screen with the play files of
 * the advertisement whose id comes from Utlis.ad_id. onResume calls setview, which binds the eight
 * slot views and calls therd. therd's background thread queries AdvertiseMentDao and posts one
 * message per file to the Handler handle. The handler moves the slot view to the file's x, y,
 * width and height, then loads it through ImageCache or plays it through VideoCache. The same
 * handler also takes state codes that hide slots, show loading, placeholder or failure images, or
 * restart the whole cycle. The volatile flags and the therds counter are shared with the loader
 * thread, and onStop and onDestroyView end loading and drop the views so that later image and
 * video messages find null slots and are skipped.
 */
package com.brireria.gupu.ccmtpt.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.PlayFileBean;
import com.brireria.gupu.ccmtpt.utlis.ImageCache;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.utlis.VideoCache;

import java.util.ArrayList;
import java.util.List;

public class CustomScreenFragment extends BaseFragment {
	private int screenWidth, screenHeight; // 当前的屏幕的宽高
	private ImageView imageview1, imageview2, imageview3, imageview4;
	private VideoView videoview1, videoview2, videoview3, videoview4;
	private View view;
	private String ad_id = null;
	private AdvertiseMentDao advertisementdao;
	private PlayFileBean pfb;// 全局的
	private VideoCache videocache;// 全局的
	/**
	 * Every VideoCache started by message 2 is kept here so onStop can stop each one and then
	 * empty the list.
	 */
	private List<VideoCache> videocaches = new ArrayList<VideoCache>();
	/**
	 * Cleared after the loader sends one batch, and by onStop and onDestroyView; the loader loop
	 * runs only while this flag, flagb and its generation check all hold.
	 */
	private volatile boolean flag = true;
	private List<PlayFileBean> list = new ArrayList<>();
	/**
	 * Lifecycle stop signal: onStop and onDestroyView clear it and therd raises it again.
	 */
	private volatile boolean flagb = true;
	/**
	 * In this file it is incremented only in therd, and each loader thread compares the value it
	 * captured against it on every loop check.
	 */
	private volatile int therds;
	private HandlerThread handlerThread;
	protected static final String TAG = CustomScreenFragment.class
			.getSimpleName();
	private ImageCache imgcache;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The thread is started here and quit in onDestroy; nothing in this class posts work to
		// it.
		handlerThread = new HandlerThread("");
		handlerThread.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container there is nothing to attach to, so no view is created.
		if (container == null) {
			return null;
		}
		// onDestroyView does not clear the inflated view, so a recreated view reuses the same
		// hierarchy, and the screen metrics and initView run only on the first inflation.
		if (view == null) {
			view = inflater.inflate(R.layout.custom_screen, container, false);
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Log.d("dome", "44444111111:");
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			initView();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		ad_id = Utlis.ad_id;
		Log.e("FourScreenFragment", "onStart");
	}

	@Override
	public void onResume() {
		Log.e("FourScreenFragment", "onResume");
		Log.d("gupu", "onResume44444");
		// Loading starts only when onStart found a non-empty advertisement id; otherwise the slots
		// stay as inflated.
		if (!ad_id.isEmpty()) {
			setview();
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing both flags makes a running loader leave its loop at its next check; then each
		// started VideoCache is stopped and forgotten.
		flagb = false;
		flag = false;
		for (VideoCache cache : videocaches) {
			cache.stopplay();
		}
		videocaches.clear();
		Log.e("FourScreenFragment", "onStop");
	}

	@Override
	public void onDestroyView() {
		flagb = false;
		flag = false;
		// With the slot fields nulled, the handler's null checks skip image, video, placeholder
		// and loading messages that arrive after the view is gone.
		videoview1 = null;
		videoview2 = null;
		videoview3 = null;
		videoview4 = null;
		imageview1 = null;
		imageview2 = null;
		imageview3 = null;
		imageview4 = null;
		videocache = null;
		Log.e("FourScreenFragment", "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handlerThread.quit();
		Log.e("FourScreenFragment", "onDestroy");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("FourScreenFragment", "onAttach");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.e("CustomScreenFragment", "onDetach");
	}

	/** 初始化界面中使用到的一些视图和数据对象 */
	private void initView() {
		Log.d("dome", "4444411111122222:");
		// All three hooks are empty in this class, so initView changes nothing unless a subclass
		// overrides them.
		loadViewLayout();
		findViewById();
		setListener();
	}
	// 获取广告
	Handler handle = new Handler() {
		// Runs on the looper of the thread that created the fragment; the loader thread changes
		// slot views only by sending these codes.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PlayFileBean pfb = (PlayFileBean) msg.obj;
				// The position the loader assigned picks the slot; a slot released by
				// onDestroyView is skipped, and positions other than "0" to "3" fall to default.
				switch (pfb.getPosition()) {
				case "0":
					if(imageview1!=null){
						imageview1.setVisibility(View.VISIBLE);
						// The load drawable is set first, and FIT_XY stretches what the slot shows
						// to the rectangle below. The cast needs the slot's parent in
						// custom_screen to be an AbsoluteLayout, whose x, y, width and height are
						// pixels.
						imageview1.setImageResource(R.drawable.load);
						imageview1.setScaleType(ImageView.ScaleType.FIT_XY);
						AbsoluteLayout.LayoutParams par = (AbsoluteLayout.LayoutParams) imageview1.getLayoutParams();
						par.x = pfb.getX();
						par.y = pfb.getY();
						par.width = pfb.getWidth();
						par.height = pfb.getHeight();
						imageview1.setLayoutParams(par);
						ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
						// 设置屏幕的背景图片
						imgcache.setimage(imageview1);
					}
					break;
				case "1":
					if(imageview2!=null){
						imageview2.setVisibility(View.VISIBLE);
						imageview2.setImageResource(R.drawable.load);
						imageview2.setScaleType(ImageView.ScaleType.FIT_XY);
						AbsoluteLayout.LayoutParams pars2 = (AbsoluteLayout.LayoutParams) imageview2.getLayoutParams();
						pars2.x = pfb.getX();
						pars2.y = pfb.getY();
						pars2.width = pfb.getWidth();
						pars2.height = pfb.getHeight();
						imageview2.setLayoutParams(pars2);
						
						ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
						// 设置屏幕的背景图片
						imgcache.setimage(imageview2);
					}
					break;
				case "2":
					if(imageview3!=null){
						imageview3.setVisibility(View.VISIBLE);
						imageview3.setImageResource(R.drawable.load);
						imageview3.setScaleType(ImageView.ScaleType.FIT_XY);
						AbsoluteLayout.LayoutParams pars3 = (AbsoluteLayout.LayoutParams) imageview3.getLayoutParams();
						pars3.x = pfb.getX();
						pars3.y = pfb.getY();
						pars3.width = pfb.getWidth();
						pars3.height = pfb.getHeight();
						imageview3.setLayoutParams(pars3);
						
						ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
						// 设置屏幕的背景图片
						imgcache.setimage(imageview3);
					}
					break;
				case "3":
					if(imageview4!=null){
						imageview4.setVisibility(View.VISIBLE);
						imageview4.setImageResource(R.drawable.load);
						imageview4.setScaleType(ImageView.ScaleType.FIT_XY);
						AbsoluteLayout.LayoutParams pars4 = (AbsoluteLayout.LayoutParams) imageview4.getLayoutParams();
						pars4.x = pfb.getX();
						pars4.y = pfb.getY();
						pars4.width = pfb.getWidth();
						pars4.height = pfb.getHeight();
						imageview4.setLayoutParams(pars4);
						
						ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
						// 设置屏幕的背景图片
						imgcache.setimage(imageview4);
					}
					break;
				default:
					break;
				}
				break;
			}
			case 2:
				
				// Unlike case 1, this writes the shared pfb field, so the field holds the last
				// video file handled.
				pfb = (PlayFileBean) msg.obj;
				switch (pfb.getPosition()) {
				case "0":
					Log.d("gupu", "Custom33333333msg.what2+Position():0");
					if (videoview1!=null) {
						videoview1.setVisibility(View.VISIBLE);
						AbsoluteLayout.LayoutParams par = (AbsoluteLayout.LayoutParams) videoview1.getLayoutParams();
						par.x = pfb.getX();
						par.y = pfb.getY();
						par.width = pfb.getWidth();
						par.height = pfb.getHeight();
						videoview1.setLayoutParams(par);
						// VideoCache gets the slot's image view, this handler and a slot number
						// from 1 to 4, the same numbering that cases 3 and 8 read from msg.arg1.
						// The cache is recorded before startplay so onStop can stop it, while the
						// videocache field keeps only the newest one.
						videocache = new VideoCache(getActivity(), videoview1, pfb.getMedia(), imageview1, handle, 1);
						videocaches.add(videocache);
						videocache.startplay();
					}
					break;
				case "1":
					Log.d("gupu", "Custom33333333msg.what2+Position():1");
					if (videoview2!=null) {
						videoview2.setVisibility(View.VISIBLE);
						AbsoluteLayout.LayoutParams pars2 = (AbsoluteLayout.LayoutParams) videoview2.getLayoutParams();
						pars2.x = pfb.getX();
						pars2.y = pfb.getY();
						pars2.width = pfb.getWidth();
						pars2.height = pfb.getHeight();
						videoview2.setLayoutParams(pars2);
						
						videocache = new VideoCache(getActivity(), videoview2, pfb.getMedia(), imageview2, handle, 2);
						videocaches.add(videocache);
						videocache.startplay();
					}
					break;
				case "2":
					Log.d("gupu", "Custom33333333msg.what2+Position():2");
					if (videoview3!=null) {
						videoview3.setVisibility(View.VISIBLE);
						AbsoluteLayout.LayoutParams pars3 = (AbsoluteLayout.LayoutParams) videoview3.getLayoutParams();
						pars3.x = pfb.getX();
						pars3.y = pfb.getY();
						pars3.width = pfb.getWidth();
						pars3.height = pfb.getHeight();
						videoview3.setLayoutParams(pars3);
						
						videocache = new VideoCache(getActivity(), videoview3, pfb.getMedia(), imageview3, handle, 3);
						videocaches.add(videocache);
						videocache.startplay();
					}
					break;
				case "3":
					Log.d("gupu", "Custom33333333msg.what2+Position():3");
					if (videoview4!=null) {
						videoview4.setVisibility(View.VISIBLE);
						AbsoluteLayout.LayoutParams pars4 = (AbsoluteLayout.LayoutParams) videoview4.getLayoutParams();
						pars4.x = pfb.getX();
						pars4.y = pfb.getY();
						pars4.width = pfb.getWidth();
						pars4.height = pfb.getHeight();
						videoview4.setLayoutParams(pars4);
						
						videocache = new VideoCache(getActivity(), videoview4, pfb.getMedia(), imageview4, handle, 4);
						videocaches.add(videocache);
						videocache.startplay();
					}
					break;
				default:
					break;
				}
				break;
			case 3:
				// Which slot to hide comes with the message, in msg.arg1. The ImageView in
				// msg.obj replaces that slot's field.
				if(msg.arg1==1){
					// 影藏
					 imageview1 = (ImageView) msg.obj;
					imageview1.setVisibility(View.GONE);
				}else if(msg.arg1==2){
					// 影藏
					 imageview2 = (ImageView) msg.obj;
					imageview2.setVisibility(View.GONE);
				}else if(msg.arg1==3){
					// 影藏
					 imageview3 = (ImageView) msg.obj;
					imageview3.setVisibility(View.GONE);
				}else if(msg.arg1==4){
					// 影藏
					 imageview4 = (ImageView) msg.obj;
					imageview4.setVisibility(View.GONE);
				}
				break;
			case 4:
				// Restart calls the lifecycle methods directly in this order. Playback is stopped
				// and the views are released, ad_id is read again, and onResume finds the views
				// again from the kept view and starts a new loader generation; if ad_id is now
				// empty, the slots stay null.
				onStop();
				onDestroyView();
				onStart();
				onResume();
				break;
			case 5:
				// Acts only while all eight slot views are bound. Every video is hidden, slots 2
				// to 4 show the yunbo2 image, and slot 1's image is set too but hidden.
				if (imageview1 != null && videoview1 != null && imageview2 != null && videoview2 != null
						&& imageview3 != null && videoview3 != null && imageview4 != null && videoview4 != null) {
					imageview1.setVisibility(View.GONE);
					imageview1.setImageResource(R.drawable.yunbo2);
					videoview1.setVisibility(View.GONE);
					imageview2.setVisibility(View.VISIBLE);
					imageview2.setImageResource(R.drawable.yunbo2);
					videoview2.setVisibility(View.GONE);
					imageview3.setVisibility(View.VISIBLE);
					imageview3.setImageResource(R.drawable.yunbo2);
					videoview3.setVisibility(View.GONE);
					imageview4.setVisibility(View.VISIBLE);
					imageview4.setImageResource(R.drawable.yunbo2);				
					videoview4.setVisibility(View.GONE);
				}
				break;
			case 6:
			case 7:
				// Each slot is checked on its own, so on a partly bound screen every bound video
				// is still hidden and every bound image switches to the load drawable.
				if(videoview1!=null){
					videoview1.setVisibility(View.GONE);
				}
				if(videoview2!=null){
					videoview2.setVisibility(View.GONE);}
				if(videoview3!=null){
					videoview3.setVisibility(View.GONE);}
				if(videoview4!=null){
				videoview4.setVisibility(View.GONE);}

				//显示加载
				if(imageview1!=null){
					imageview1.setVisibility(View.VISIBLE);
					imageview1.setImageResource(R.drawable.load);
				}
				if(imageview2!=null){
					imageview2.setVisibility(View.VISIBLE);
					imageview2.setImageResource(R.drawable.load);	}
				if(imageview3!=null){
					imageview3.setVisibility(View.VISIBLE);
					imageview3.setImageResource(R.drawable.load); }
				if(imageview4!=null){
					imageview4.setVisibility(View.VISIBLE);
					imageview4.setImageResource(R.drawable.load); }
				break;
				//播放错误
			case 8:
				// As in case 3, the slot comes from msg.arg1 and the view from msg.obj.
				if(msg.arg1==1){
					 imageview1 = (ImageView) msg.obj;
					imageview1.setVisibility(View.VISIBLE);
					imageview1.setImageResource(R.drawable.failed);
				}else if(msg.arg1==2){
					 imageview2 = (ImageView) msg.obj;
					imageview2.setVisibility(View.VISIBLE);
					imageview2.setImageResource(R.drawable.failed);
				}else if(msg.arg1==3){
					 imageview3 = (ImageView) msg.obj;
					imageview3.setVisibility(View.VISIBLE);
					imageview3.setImageResource(R.drawable.failed);
				}else if(msg.arg1==4){
					 imageview4 = (ImageView) msg.obj;
					imageview4.setVisibility(View.VISIBLE);
					imageview4.setImageResource(R.drawable.failed);
				}
			default:
				// Case 8 has no break of its own and runs on into this default, which only leaves
				// the switch.
				break;
			}
		};
	};

	protected void loadViewLayout() {

	}

	protected void findViewById() {

	}

	protected void setListener() {

	}

	private int dip2px(Context context, float dpValue) {
		// Converts dp to pixels with the display density; for example, 10 dp at density 2.0 gives
		// 20, and the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());

	}

	/** 设置界面 */
	private void setview() {
		// Runs on every resume that has an ad id. It binds all eight slots again from the kept
		// view and makes a new AdvertiseMentDao, which the loader then queries.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		advertisementdao = new AdvertiseMentDao(context);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		imageview1 = (ImageView) view.findViewById(R.id.imageview1);
		videoview1 = (VideoView) view.findViewById(R.id.meidaSurfaceview1);
		imageview2 = (ImageView) view.findViewById(R.id.imageview2);
		videoview2 = (VideoView) view.findViewById(R.id.meidaSurfaceview2);
		imageview3 = (ImageView) view.findViewById(R.id.imageview3);
		videoview3 = (VideoView) view.findViewById(R.id.meidaSurfaceview3);
		imageview4 = (ImageView) view.findViewById(R.id.imageview4);
		videoview4 = (VideoView) view.findViewById(R.id.meidaSurfaceview4);											
		therd();
	}

	
	 public void therd(){
		 // The flags are raised here, on the main thread, so a stop during the query holds; a
		 // newer call ends the older loader.
		 flagb = true;
		 flag = true;
		 final int mine = ++therds;
		 new Thread(new Runnable() {
			public void run() {
				// imgNum plus videoNum numbers the files in list order, time is the batch size of
				// 8, and x is where the batch starts.
				int imgNum = 0;
				int videoNum = 0;
				int time = 8;
				int x = 0;
				int tme = 0;
				
				// The query runs on this background thread, and its result replaces the shared
				// list field.
				list = advertisementdao.getplayflieid(ad_id);
				if (list.size() != 0) {
					while (flagb && flag && mine == therds) {
						if (flag) {
							if (list.size() < time) { // 判断当前广告中的播放文件数量是否小于8
								tme = (list.size());
								// Shorter lists reset the slots with message 5 before their file
								// messages, and the handler takes them in send order: with 3 files
								// the placeholder comes first, then positions 0, 1 and 2.
								handle.sendEmptyMessage(5);
							} else {
								// From 8 files up the batch runs from x to x+8 and message 5 is
								// not sent; with 10 files the first batch sends items 0 to 7, and
								// items at positions 4 to 7 are dropped by the handler.
								tme = (x + time);
							}
							for (int i = x; i < tme; i++) {
								PlayFileBean pfb = list.get(i);
								Message msg = new Message();
								// Images and videos are numbered together in list order, so each
								// file gets its own slot. Positions above "3" match no case in the
								// handler and are dropped.
								if (pfb.getType().equals("img")) {
									// 当播放的为图片的时候
									pfb.setPosition(String.valueOf(imgNum + videoNum));
									msg.what = 1;
									imgNum++;
								} else if (pfb.getType().equals("video")) {
									// 当播放的为视频的时候
									pfb.setPosition(String.valueOf(imgNum + videoNum));
									msg.what = 2;
									videoNum++;
								}
									// A file whose type is neither img nor video keeps what 0,
									// which the handler's switch ignores; it also gets no new
									// position and does not advance the numbering.
									msg.obj = pfb;
								// 发送消息，循环遍历
								handle.sendMessage(msg);
							}
							// After one batch this stays false, which ends the loop, as onStop
							// or onDestroyView clearing flagb does.
							flag = false;
							x = x + time;
							// x wraps to 0 once it reaches or passes the list size: 8 files give x
							// = 8 and wrap, while 10 files leave x at 8.
							if (x == list.size() || x > list.size()) {
								x = 0; // 当到达底部，从头开始
							}
						}
					}
				} else { 
					// An empty result only shows the placeholder screen and sends no file
					// messages.
					handle.sendEmptyMessage(5);
				}
				
			}
		}).start();
	}
}
