/*
 * Shows a three-slot advertising screen in which each slot has an image view and a video view,
 * filled from the play list that AdvertiseMentDao returns for the current ad_id. onResume finds
 * the views and calls therd(), whose background thread queries the list and posts one message per
 * item to handle. handle runs on the looper of the thread that constructed the fragment, where it
 * loads an image through ImageCache or starts a VideoCache. Messages 3 and 8 carry a slot number
 * in arg1 that matches the number given to each VideoCache. onStop and onDestroyView clear the
 * flags that end the worker loop, and message 4 replays stop, start and resume to reload
 * everything.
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
import com.brireria.gupu.ccmtpt.utlis.ImageCache;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.utlis.VideoCache;

import java.util.ArrayList;
import java.util.List;

/***
 * 计算采用哪种方式分屏并总体调度加载图片方法
 * 
 */
public class ThreeScreenFragment3 extends BaseFragment {
	protected static final String TAG = ThreeScreenFragment3.class
			.getSimpleName();
	/**
	 * Copied from Utlis.ad_id in every onStart; onResume starts loading only when it is non-empty.
	 */
	private String ad_id = null;
	/**
	 * Both dimensions are read in setview and become the width and height of each video view's
	 * layout params in message 2.
	 */
	private int screenWidth;// 分辨率的宽度
	private int screenHeight;// 分辨率的高度
	private AdvertiseMentDao advertisementdao;
	/**
	 * The worker clears this after sending one round, so each therd() call sends at most one batch
	 * of messages.
	 */
	private volatile boolean flag = true;// 本轮是否发送播放消息的开关
	/**
	 * Only onStop and onDestroyView clear this; the worker loop ends when either flag is false.
	 */
	private volatile boolean flagb = true;// 程序调度开关
	/**
	 * Incremented by each therd() call; a worker keeps looping only while the number it took still
	 * equals this value.
	 */
	private volatile int therds;
	/**
	 * Only message 2 writes this field; message 1 and the worker use their own locals of the same
	 * name.
	 */
	private PlayFileBean pfb;
	/**
	 * Replaced by the DAO result on each worker thread, so a later therd() call swaps in a fresh
	 * list.
	 */
	private List<PlayFileBean> list = new ArrayList<PlayFileBean>();

	private View view;

	private ImageView imageview1;
	private VideoView videoview1;
	private ImageView imageview2;
	private VideoView videoview2;
	private ImageView imageview3;
	private VideoView videoview3;
	private VideoCache videocache;
	/**
	 * Every VideoCache started by message 2 is added here so onStop can stop all of them; the
	 * videocache field holds only the newest one.
	 */
	private List<VideoCache> videocaches = new ArrayList<VideoCache>();
	private ImageCache imgcache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HandlerThread ht = new HandlerThread("");
		ht.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container nothing is inflated and view stays null.
		if (container == null) {
			return null;
		}
		// The inflated view is kept in the field, so later onCreateView calls return the same
		// hierarchy and initView runs only on the first inflation.
		if (this.view == null) {
			this.view = inflater.inflate(R.layout.three_screen3, container,
					false);
			initView();
		}
		return this.view;
	}

	@Override
	public void onStart() {
		super.onStart();
		ad_id = Utlis.ad_id;
		Log.e("ThreeScreenFragment", "onStart");
	}

	@Override
	public void onResume() {
		Log.e("ThreeScreenFragment", "onResume");
		Log.d("gupu", "onResume33333");
		Log.e("ThreeScreenFragment", "ad_id:" + ad_id);
		// An empty id skips setview, so no views are looked up and no worker starts.
		if (!ad_id.isEmpty()) {
			setview();
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		flagb = false;
		flag = false;
		// Stops each cache before the list is cleared, because the list is the fragment's only
		// hold on caches older than the newest one.
		for (VideoCache cache : videocaches) {
			cache.stopplay();
		}
		videocaches.clear();
		Log.e("ThreeScreenFragment", "onStop");
	}

	@Override
	public void onDestroyView() {
		// Clearing flagb ends the loop in therd(), and the nulled views make later messages 1, 2
		// and 5 skip their slots.
		flagb = false;
		flag = false;
		this.videoview1 = null;
		this.videoview2 = null;
		this.videoview3 = null;
		this.imageview1 = null;
		this.imageview2 = null;
		this.imageview3 = null;
		this.videocache = null;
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

	@SuppressWarnings("deprecation")
	private void setview() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		advertisementdao = new AdvertiseMentDao(context);
		imageview1 = (ImageView) view.findViewById(R.id.imageview1);
		videoview1 = (VideoView) view.findViewById(R.id.meidaSurfaceview1);
		imageview2 = (ImageView) view.findViewById(R.id.imageview2);
		videoview2 = (VideoView) view.findViewById(R.id.meidaSurfaceview2);
		imageview3 = (ImageView) view.findViewById(R.id.imageview3);
		videoview3 = (VideoView) view.findViewById(R.id.meidaSurfaceview3);
		therd();
	}

	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that
	 * constructs the fragment, and every view change from the worker is applied there.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// The item's getPosition value "0", "1" or "2" picks slot 1, 2 or 3; any other
				// value or a nulled view leaves the slots untouched, and the loading drawable
				// shows until ImageCache sets the picture.
				PlayFileBean pfb = (PlayFileBean) msg.obj;
				switch (pfb.getPosition()) {
				case "0":
					if (imageview1 != null) {
						imageview1.setVisibility(View.VISIBLE);
						imageview1.setImageResource(R.drawable.load);
						imageview1.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageCache imgcache = new ImageCache(getActivity(),
								pfb.getMedia());
						imgcache.setimage(imageview1);
					}
					break;
				case "1":
					if (imageview2 != null) {
						imageview2.setVisibility(View.VISIBLE);
						imageview2.setImageResource(R.drawable.load);
						imageview2.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageCache imgcache = new ImageCache(getActivity(),
								pfb.getMedia());
						imgcache.setimage(imageview2);
					}
					break;
				case "2":
					if (imageview3 != null) {
						imageview3.setVisibility(View.VISIBLE);
						imageview3.setImageResource(R.drawable.load);
						imageview3.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageCache imgcache = new ImageCache(getActivity(),
								pfb.getMedia());
						imgcache.setimage(imageview3);
					}
					break;
				}
				break;
			}
			case 2:
				// The slot's image view shows the loading drawable under the video until message 3
				// for that slot hides it or message 8 shows the failed drawable.
				pfb = (PlayFileBean) msg.obj;
				RelativeLayout.LayoutParams layoutParams;
				switch (pfb.getPosition()) {
				case "0":
					if (videoview1 != null && imageview1 != null) {
						Log.d("gupu", "three33333333msg.what2+Position():0");
						imageview1.setVisibility(View.VISIBLE);
						imageview1.setImageResource(R.drawable.load);

						videoview1.setVisibility(View.VISIBLE);
						// Sized to the screen in pixels and pinned to all four parent edges, so
						// the video view spans the whole of its parent.
						layoutParams = new RelativeLayout.LayoutParams(screenWidth,
								screenHeight);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						videoview1.setLayoutParams(layoutParams);

						// The slot number passed here comes back as msg.arg1 with messages 3
						// and 8, which pick the slot by it.
						videocache = new VideoCache(getActivity(), videoview1,
								pfb.getMedia(), imageview1, handle, 1);
						videocaches.add(videocache);
						videocache.startplay();
					}
					break;
				case "1":
					if (videoview2 != null && imageview2 != null) {
						Log.d("gupu", "three33333333msg.what2+Position():1");
						imageview2.setVisibility(View.VISIBLE);
						imageview2.setImageResource(R.drawable.load);

						videoview2.setVisibility(View.VISIBLE);

						layoutParams = new RelativeLayout.LayoutParams(screenWidth,
								screenHeight);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						videoview2.setLayoutParams(layoutParams);
						videocache = new VideoCache(getActivity(), videoview2,
								pfb.getMedia(), imageview2, handle, 2);
						videocaches.add(videocache);
						videocache.startplay();
					}
					break;
				case "2":
					Log.d("gupu", "three33333333msg.what2+Position():2");
					if (videoview3 != null && imageview3 != null) {
						imageview3.setVisibility(View.VISIBLE);
						imageview3.setImageResource(R.drawable.load);

						videoview3.setVisibility(View.VISIBLE);
						layoutParams = new RelativeLayout.LayoutParams(screenWidth,
								screenHeight);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						videoview3.setLayoutParams(layoutParams);
						videocache = new VideoCache(getActivity(), videoview3,
								pfb.getMedia(), imageview3, handle, 3);
						videocaches.add(videocache);
						videocache.startplay();
					}
					break;
				}
				break;
			case 3:
				// The slot comes with the message (msg.arg1), and msg.obj replaces the view field
				// for that slot.
				if (msg.arg1 == 1) {
					imageview1 = (ImageView) msg.obj;
					imageview1.setVisibility(View.GONE);
				} else if (msg.arg1 == 2) {
					imageview2 = (ImageView) msg.obj;
					imageview2.setVisibility(View.GONE);
				} else if (msg.arg1 == 3) {
					imageview3 = (ImageView) msg.obj;
					imageview3.setVisibility(View.GONE);
				}
				break;
			// Replays the lifecycle by hand. onStop clears both flags, which ends the running loop
			// and stops the videos. onStart then re-reads ad_id, and onResume re-finds the views
			// and starts a new loop.
			case 4:
				onStop();
				onDestroyView();
				onStart();
				onResume();
				break;
			// Shows the placeholder drawable in all three slots and hides their videos; if any of
			// the six views is null the whole message does nothing.
			case 5:
				if (imageview1 != null && videoview1 != null && imageview2 != null
						&& videoview2 != null && imageview3 != null && videoview3 != null) {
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
			// Like message 3, arg1 picks the slot and msg.obj replaces that view field, but the
			// image is shown with the failed drawable instead of hidden.
			case 8:
				if (msg.arg1 == 1) {
					imageview1 = (ImageView) msg.obj;
					imageview1.setVisibility(View.VISIBLE);
					imageview1.setImageResource(R.drawable.failed);
				} else if (msg.arg1 == 2) {
					imageview2 = (ImageView) msg.obj;
					imageview2.setVisibility(View.VISIBLE);
					imageview2.setImageResource(R.drawable.failed);
				} else if (msg.arg1 == 3) {
					imageview3 = (ImageView) msg.obj;
					imageview3.setVisibility(View.VISIBLE);
					imageview3.setImageResource(R.drawable.failed);
				}
				break;
			}

		};
	};

	/**
	 * Loads the play list for ad_id on a new thread and sends up to three items per round to
	 * handle. Both flags are raised here, on the main thread, before the thread starts, so a stop
	 * during its query is not undone; a newer therd() ends the loop of an older thread.
	 */
	public void therd() {
		flagb = true;
		flag = true;
		// Captured for this worker so that a later therd() call, by incrementing therds, makes
		// this worker's loop condition false.
		final int mine = ++therds;
		new Thread(new Runnable() {
			public void run() {
				int position = 0;
				// The query runs on the worker thread, not on the handler's looper.
				list = advertisementdao.getplayflieid(ad_id);
				if (list.size() != 0) {

					// All three checks are read on each pass, so onStop, onDestroyView or a newer
					// therd() ends the loop at its next check.
					while (flagb && flag && mine == therds) {
						if (flag) {
							int endid;
							// With fewer than three items, e.g. two, endid is 2 and message 5 is
							// sent first, so all slots show the placeholder before items 0 and 1
							// fill the slots named by their positions.
							if (list.size() < 3) {
								endid = list.size();
								handle.sendEmptyMessage(5);
							} else {
								// With three or more items, e.g. five, position starts at 0, so
								// endid is 3 and items 0, 1 and 2 are sent.
								endid = position + 3;
							}
							for (int id = position; id < endid; id++) {
								PlayFileBean pfb = list.get(id);
								Message message = new Message();
								// An item whose type is neither "img" nor "video" keeps what at 0,
								// which handle has no case for, so it is ignored.
								if (pfb.getType().equals("img")) {
									message.what = 1;
								} else if (pfb.getType().equals("video")) {
									message.what = 2;
								}
								message.obj = pfb;
								handle.sendMessage(message);
							}

							// After one round flag is cleared, which ends the loop.
							flag = false;
							// With five items position becomes 3, which is below 5 and is kept;
							// with three items it becomes 3, equals the size and wraps to 0.
							position += 3;
							if ((position) == list.size()
									|| (position) > list.size()) {
								position = 0;
							}
						}
					}
				} else {
					// An empty list still shows the placeholder in every slot through message 5.
					handle.sendEmptyMessage(5);
				}
			}
		}).start();
	}
}
