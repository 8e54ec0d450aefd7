/*
 * Shows up to three media files side by side for the current ad id, each slot holding an image or
 * a video. When the ad id copied in onStart is non-empty, onResume finds the six views and starts
 * a worker thread. That worker reads the ad's file list through AdvertiseMentDao and posts one
 * message per file to the handler, which fills the slot named by the file's position. Messages 3
 * and 8, keyed by slot number, hide the loading image or show a failure image, and message 4
 * rebuilds the fragment's state. onStop and onDestroyView lower the flags, stop the players and
 * null the views, so cases 1, 2 and 5 drop late messages.
 */
package com.brireria.gupu.ccmtpt.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.PlayFileBean;
import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.ImageCache;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.utlis.VideoCache;

import java.util.ArrayList;
import java.util.List;

public class ThreeScreenFragment extends BaseFragment {
	protected static final String TAG = ThreeScreenFragment.class.getSimpleName();
	private View view;
	private ImageView imageview1,imageview2,imageview3 ;
	private ImageCache imgcache;
	private String ad_id = null;
	private VideoView videoview1,videoview2,videoview3;
	private VideoCache videocache;
	/**
	 * Every VideoCache started by case 2, kept so onStop can stop each one; onStop clears it
	 * afterwards.
	 */
	private List<VideoCache> videocaches = new ArrayList<VideoCache>();
	/**
	 * flag lets the worker send one batch and flagb only gates its loop; onStop and onDestroyView
	 * clear both, and therd raises them again.
	 */
	private volatile boolean flag = true ;
	private volatile boolean flagb = true ;
	/**
	 * Count of workers started by therd; a worker keeps looping only while its own number still
	 * equals this.
	 */
	private volatile int therds;
	private PlayFileBean pfb;
	/**
	 * File list from the last worker's read; each read replaces it as a whole.
	 */
	private List<PlayFileBean> list = new ArrayList<PlayFileBean>();
	private AdvertiseMentDao advertisementdao;
	/**
	 * Screen size in pixels measured in setview, used as each video view's layout size in case 2.
	 */
	private int screenWidth;
	private int screenHeight;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		HandlerThread thread = new HandlerThread("");
		thread.start();
	}
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Case 1 loads an image into the slot picked by the file's position string "0",
				// "1" or "2". Any other position, or a slot whose view is null, is skipped. The
				// load drawable shows until ImageCache sets the picture.
				PlayFileBean pfb = (PlayFileBean) msg.obj;
				switch (pfb.getPosition()) {
				case "0":
					if(null != imageview1){
						imageview1.setVisibility(View.VISIBLE);
						imageview1.setImageResource(R.drawable.load);
						imageview1.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
						imgcache.setimage(imageview1);
					}
					break;
				case "1":
					if(null != imageview2){
						imageview2.setVisibility(View.VISIBLE);
						imageview2.setImageResource(R.drawable.load);
						imageview2.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
						imgcache.setimage(imageview2);
					}
					break;
				case "2":
					if(null != imageview3){
						imageview3.setVisibility(View.VISIBLE);
						imageview3.setImageResource(R.drawable.load);
						imageview3.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
						imgcache.setimage(imageview3);
					}
					break;
				}
				break;
			}
			case 2:// 加载视频
				// Case 2 starts a video. The slot's image view shows the load drawable over the
				// player until case 3 hides it. The video view is sized to the full screen and
				// pinned to all four parent edges. The VideoCache gets the handler and slot number
				// 1 to 3 (position "0" to "2") so it can report back.
				pfb = (PlayFileBean) msg.obj;
				switch (pfb.getPosition()) {
				case "0":
					if(null != videoview1 && null != imageview1){
						Log.d("gupu", "three33333333msg.what2+Position():0");
						imageview1.setVisibility(View.VISIBLE);
						imageview1.setImageResource(R.drawable.load);
						videoview1.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								screenWidth, screenHeight);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						videoview1.setLayoutParams(layoutParams);
						videocache = new VideoCache(getActivity(), videoview1,
								pfb.getMedia(), imageview1, handle,1);
						videocaches.add(videocache);
						videocache.startplay();
					}
					break;
				case "1":
					if(null != videoview2 && null != imageview2){
						Log.d("gupu", "three33333333msg.what2+Position():1");
						imageview2.setVisibility(View.VISIBLE);
						imageview2.setImageResource(R.drawable.load);
						videoview2.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								screenWidth, screenHeight);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						videoview2.setLayoutParams(layoutParams);
						videocache = new VideoCache(getActivity(), videoview2,
								pfb.getMedia(), imageview2, handle,2);
						videocaches.add(videocache);
						videocache.startplay();
					}
					break;
				case "2":
					Log.d("gupu", "three33333333msg.what2+Position():2");
						if(null != videoview3 && null != imageview3){
							imageview3.setVisibility(View.VISIBLE);
							imageview3.setImageResource(R.drawable.load);
							videoview3.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									screenWidth, screenHeight);
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							videoview3.setLayoutParams(layoutParams);
							videocache = new VideoCache(getActivity(), videoview3,
									pfb.getMedia(), imageview3, handle,3);
							videocaches.add(videocache);
							videocache.startplay();
						}
					break;
				}
				break;
			case 3:
				// The slot comes with the message: msg.arg1 is the slot number that case 2 gave
				// this player's VideoCache, 1 to 3.
				if (msg.arg1 == 1){
					// The image view comes from the message rather than a lookup, so this field is
					// set again even after onDestroyView nulled it.
					imageview1 = (ImageView) msg.obj ;
					imageview1.setVisibility(View.GONE);
				}else if (msg.arg1 == 2){
					imageview2 = (ImageView) msg.obj;
					imageview2.setVisibility(View.GONE);
				}else if (msg.arg1 == 3){
					imageview3 = (ImageView) msg.obj;
					imageview3.setVisibility(View.GONE);

				}
				break;
			case 4:
				// Case 4 replays the lifecycle by direct calls. onStop stops the players and
				// clears the flags, and onDestroyView nulls the views. onStart copies the ad id
				// again, and onResume, if that id is non-empty, finds the views again in the kept
				// root view and starts a fresh worker.
				ThreeScreenFragment.this.onStop();
				ThreeScreenFragment.this.onDestroyView();
				ThreeScreenFragment.this.onStart();
				ThreeScreenFragment.this.onResume();
				break;
			case 5:
				// Needs all six views found by setview; after onDestroyView they are null and the
				// message is dropped.
				if(null != imageview1 && null != videoview1 && null != imageview2 && null != videoview2
						&& null != imageview3 && null != videoview3){
					// Case 5 puts the yunbo2 image on all three slots and hides the players. The
					// worker sends it before any file message, so a slot left without a file keeps
					// that image.
					imageview1.setVisibility(View.VISIBLE);
					imageview1.setImageResource(R.drawable.yunbo2);
					videoview1.setVisibility(View.GONE);
					imageview2.setVisibility(View.VISIBLE);
					imageview2.setImageResource(R.drawable.yunbo2);
					videoview2.setVisibility(View.GONE);
					imageview3.setVisibility(View.VISIBLE);
					imageview3.setImageResource(R.drawable.yunbo2);
					videoview3.setVisibility(View.GONE);
				}
				break;
			case 8:
				// Case 8 shows the failed image on the slot named by arg1, with the view taken
				// from the message as in case 3.
				if (msg.arg1 == 1){
					imageview1 = (ImageView) msg.obj ;
					imageview1.setVisibility(View.VISIBLE);
					imageview1.setImageResource(R.drawable.failed);
				}else if (msg.arg1 == 2){
					imageview2 = (ImageView) msg.obj;
					imageview2.setVisibility(View.VISIBLE);
					imageview2.setImageResource(R.drawable.failed);
				}else if (msg.arg1 == 3){
					imageview3 = (ImageView) msg.obj;
					imageview3.setVisibility(View.VISIBLE);
					imageview3.setImageResource(R.drawable.failed);
				}
				break;
			}
		}

	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (container == null) {

			return null;

		}

		// 防止多次加载使用 懒加载
		if (view == null) {
			// JM6 and A83 systems both use the three_screen_a83 layout; every other system uses
			// three_screen.
			if(GlobalUtil.systemAppEnum == AppEnum.JM6){
				view = inflater.inflate(R.layout.three_screen_a83, container,
						false);
			}else if (GlobalUtil.systemAppEnum == AppEnum.A83){
				view = inflater.inflate(R.layout.three_screen_a83, container,
						false);
			}else{
				view = inflater.inflate(R.layout.three_screen, container,
						false);
			}
			initView();
		}

		return view;

	}
	@Override
	public void onStart() {
		super.onStart();
		// The ad id is read on every start, so a restart through case 4 picks up a changed
		// Utlis.ad_id.
		ad_id = Utlis.ad_id ;
		Log.e("ThreeScreenFragment", "onStart");
	}

	@Override
	public void onResume() {
		Log.e("ThreeScreenFragment", "onResume");
		Log.d("gupu", "onResume33333");
		Log.e("ThreeScreenFragment", "ad_id:"+ad_id);
		// With an empty ad id no views are found and no worker runs.
		if (!ad_id.isEmpty()) {
			setview();
		}
		super.onResume();
	}
	@Override
	public void onStop() {
		super.onStop();
		// Lowering the flags ends the loop of a worker that is still running. Clearing the list
		// afterwards means a later onStop has no players to stop again.
		flagb = false ;
		flag = false ;
		for (VideoCache cache : videocaches) {
			cache.stopplay();
		}
		videocaches.clear();
		Log.e("ThreeScreenFragment", "onStop");
	}

	@Override
	public void onDestroyView() {
		flagb =false;
		flag = false;
		// Cases 1, 2 and 5 skip a message once these are null. The root view field is kept, so
		// onCreateView and setview reuse it.
		videoview1 =null;
		videoview2 =null;
		videoview3 =null;
		imageview1=null;
		imageview2=null;
		imageview3=null;
		videocache=null;
		Log.e("ThreeScreenFragment", "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("ThreeScreenFragment", "onDestroy");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("ThreeScreenFragment", "onAttach");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.e("ThreeScreenFragment", "onDetach");
	}
	/**
	 * Runs the three BaseFragment hooks in order; all three are empty here, and the views are
	 * found later in setview.
	 */
	private void initView() {
		Log.d("dome", "4444411111122222:");
		loadViewLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}
	private void setview() {
		// Measures the screen for case 2's layout and then looks up all six views in the root
		// view, so it needs onCreateView to have set view.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		advertisementdao = new AdvertiseMentDao(context);
		imageview1 = (ImageView) view.findViewById(R.id.imageview1);
		videoview1 = (VideoView) view.findViewById(R.id.meidaSurfaceview1);
		imageview2 = (ImageView) view.findViewById(R.id.imageview2);
		videoview2 = (VideoView) view.findViewById(R.id.meidaSurfaceview2);
		imageview3 = (ImageView) view.findViewById(R.id.imageview3);
		videoview3 = (VideoView) view.findViewById(R.id.meidaSurfaceview3);
		therd();

	}


	public void therd() {
		// The flags are raised here, on the main thread, so a stop that comes while the worker
		// still reads the files is not undone; starting a newer worker ends this one's loop.
		flagb = true;
		flag = true;
		// mine is this worker's number; once a later call raises therds, this loop stops at its
		// next check.
		final int mine = ++therds;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int i = 0;
				int g;
				list = advertisementdao.getplayflieid(ad_id);
				if (list.size() != 0) {
					while (flagb && flag && mine == therds) {
						// flag lets one batch out; nothing in this class sets it true again after
						// the start, so the loop ends after the first batch.
						if (flag) {
							// Fewer than three files all go out after message 5. For a list of 2,
							// g is 2 and files 0 and 1 are sent, while the third slot keeps the
							// yunbo2 image.
							if (list.size() < 3) {
								g = list.size();
								handle.sendEmptyMessage(5);
							} else {
								// 每轮最多取三个文件，不超出列表末尾
								g = Math.min(i + 3, list.size());
							}
							for (int o = i; o <g; o++) {
								PlayFileBean filebean = list.get(o);
								Message message = new Message();
								// A type other than img or video leaves what at 0, which the
								// handler has no case for, so that file is dropped. The slot comes
								// from the file's position, not from o.
								if (filebean.getType().equals("img")) {
									message.what = 1;
								} else if (filebean.getType().equals("video")) {
									message.what = 2;
								}
								message.obj = filebean;
								handle.sendMessage(message);
							}
							flag = false;
							// i wraps to 0 once it reaches or passes the list end. With 5 files it
							// becomes 3 and stays there; with 3 files it becomes 3 and resets to
							// 0.
							i = i + 3;
							if (i == list.size()||i >list.size() ) {
								i = 0;
							}
						}
					}
				} else {
					// An empty list only puts the yunbo2 image in all three slots.
					handle.sendEmptyMessage(5);
				}
			}
		}).start();

	}
}
