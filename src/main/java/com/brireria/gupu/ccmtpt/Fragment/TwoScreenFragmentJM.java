/*
 * Fills two screen slots with images or videos from an ad's play list. onStart copies Utlis.ad_id,
 * and onResume, when that id is non-empty, looks up the slot views and calls therd. therd starts a
 * worker thread that reads the list from AdvertiseMentDao and posts each entry to the handler as
 * an image (what 1) or video (what 2) message. The handler runs every view change: it loads an
 * ImageCache or starts a VideoCache per slot, and it gets messages 3 and 8 carrying the slot index
 * 1 or 2 that VideoCache was built with. The volatile flags and the therds counter stop older
 * workers, and onStop and onDestroyView clear the flags and release the players.
 */
package com.brireria.gupu.ccmtpt.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.PlayFileBean;
import com.brireria.gupu.ccmtpt.utlis.ImageCache;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.utlis.VideoCache;
import com.brireria.gupu.ccmtpt.video.CustomVideoView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TwoScreenFragmentJM extends BaseFragment {
	protected static final String TAG = TwoScreenFragmentJM.class.getSimpleName();
	private VideoCache videocache;
	private List<VideoCache> videocaches = new ArrayList<VideoCache>();
	private int screenHeight;
	private int screenWidth;
	private ImageView imageview1, imageview2;
	private CustomVideoView videoview1, videoview2;
	private View view;
	private String ad_id = null;
	/**
	 * The worker clears this after each batch of up to two entries. Only therd sets it back to
	 * true, so each worker posts one batch.
	 */
	private volatile boolean flag = true;
	private volatile boolean flagb = true;
	/**
	 * Generation counter: therd increments it, and a worker keeps looping only while the value it
	 * captured still matches, so a newer worker takes over from older ones.
	 */
	private volatile int therds;
	private AdvertiseMentDao advertisementdao;
	private List<PlayFileBean> list = new ArrayList<PlayFileBean>();
	private PlayFileBean pfb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a parent there is nothing to inflate into, so no view is created.
		if (container == null) {
			return null;
		}
		// view is kept across onCreateView calls and onDestroyView does not clear it, so the
		// layout is inflated only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.two_screen_jm6, container, false);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			initView();
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-read on every start so that onResume and the handler's restart use the current ad.
		ad_id = Utlis.ad_id;
		Log.e("TwoScreenFragment", "onStart");
	}

	@Override
	public void onResume() {
		Log.e("TwoScreenFragment", "onResume");
		Log.d("gupu", "onResume22222");
		Log.e("TwoScreenFragment", "ad_id:" + ad_id);
		// An empty id means there is nothing to play, so the views and workers are left as they
		// are.
		if (!ad_id.isEmpty()) {
			setview();
		}
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing both flags makes any running worker's loop exit. Stopping and then clearing the
		// list releases every player started by message 2.
		flagb = false;
		flag = false;
		for (VideoCache cache : videocaches) {
			cache.stopplay();
		}
		videocaches.clear();
		Log.e("TwoScreenFragment", "onStop");
	}

	@Override
	public void onDestroyView() {
		// Nulling the views makes later handler messages skip their null checks in cases 1, 2 and
		// 5.
		flagb = false;
		flag = false;
		videoview1 = null;
		videoview2 = null;
		imageview1 = null;
		imageview2 = null;
		videocache = null;
		Log.e("TwoScreenFragment", "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("TwoScreenFragment", "onDestroy");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("TwoScreenFragment", "onAttach");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * The three steps here have empty bodies, so the views are actually looked up in setview.
	 */
	private void initView() {
		this.loadViewLayout();
		this.findViewById();
		this.setListener();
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

	/**
	 * Runs on each resume and looks the views up again because onDestroyView nulled them. It then
	 * starts a fresh worker.
	 */
	private void setview() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		advertisementdao = new AdvertiseMentDao(context);
		imageview1 = (ImageView) view.findViewById(R.id.imageview1);
		videoview1 = (CustomVideoView) view.findViewById(R.id.meidaSurfaceview1);
		imageview2 = (ImageView) view.findViewById(R.id.imageview2);
		videoview2 = (CustomVideoView) view.findViewById(R.id.meidaSurfaceview2);
		therd();
	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				/**
				 * 图片
				 */
				PlayFileBean pfb = (PlayFileBean) msg.obj;
				// Position "0" fills slot 1 (imageview1) and "1" fills slot 2 (imageview2). Any
				// other position is ignored.
				switch (pfb.getPosition()) {
				case "0":
					if (imageview1 != null) {
						Log.d("gupu", "two33333333msg.what1_0:");
						// The load image stays visible until ImageCache replaces it.
						imageview1.setVisibility(View.VISIBLE);
						imageview1.setImageResource(R.drawable.load);
						imageview1.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
						imgcache.setimage(imageview1);
					}
					break;
				case "1":
					if (imageview2 != null) {
						Log.d("gupu", "two33333333msg.what1_1:");
						imageview2.setVisibility(View.VISIBLE);
						imageview2.setImageResource(R.drawable.load);
						imageview2.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
						imgcache.setimage(imageview2);
					}
					break;
				}
				break;
			}
			case 2:
				/**
				 * 视频
				 */
				pfb = (PlayFileBean) msg.obj;
				switch (pfb.getPosition()) {
				case "0":
					Log.d("gupu", "two33333333msg.what2+Position():0");
					if (videoview1 != null && imageview1 != null) {
						Log.d("gupu", "sing33333333msg.what2_111111111111000:");
						imageview1.setVisibility(View.VISIBLE);
						imageview1.setImageResource(R.drawable.load);
						videoview1.setVisibility(View.VISIBLE);
						// videocache keeps the most recently started player and videocaches all of
						// them, so onStop stops every one.
						videocache = new VideoCache(getActivity(), videoview1, pfb.getMedia(), imageview1, handle, 1);
						videocaches.add(videocache);
						videocache.startplay();
					}

					break;
				case "1":
					Log.d("gupu", "two33333333msg.what2+Position():1");
					if (videoview2 != null && imageview2 != null) {
						Log.d("gupu", "sing33333333msg.what2_111111111111111111111:");
						imageview2.setVisibility(View.VISIBLE);
						imageview2.setImageResource(R.drawable.load);
						videoview2.setVisibility(View.VISIBLE);
						videocache = new VideoCache(getActivity(), videoview2, pfb.getMedia(), imageview2, handle, 2);
						videocaches.add(videocache);
						videocache.startplay();
					}

					break;
				}
				break;
			case 3:
				/**
				 * 隐藏占位图片
				 */
				if (msg.arg1 == 1) {
					// The view is taken from msg.obj, so a late message restores the slot
					// reference even after onDestroyView nulled it.
					imageview1 = (ImageView) msg.obj;
					imageview1.setVisibility(View.GONE);
				} else if (msg.arg1 == 2) {
					imageview2 = (ImageView) msg.obj;
					imageview2.setVisibility(View.GONE);
				}
				break;
			case 4:
				// Restarts playback by calling the lifecycle methods directly. This stops the
				// players, drops the views, re-reads ad_id, and then onResume runs setview and a
				// new worker if the id is non-empty.
				TwoScreenFragmentJM.this.onStop();
				TwoScreenFragmentJM.this.onDestroyView();
				TwoScreenFragmentJM.this.onStart();
				TwoScreenFragmentJM.this.onResume();
				// 开启播放视频或者图片
				break;
			// Shown when the list is empty or has fewer than two entries. It is skipped once
			// onDestroyView has cleared the views.
			case 5:
				/**
				 * 当数据库为空的时候会显示
				 */
				if (imageview1 != null && videoview1 != null && imageview2 != null && videoview2 != null) {
					imageview1.setVisibility(View.VISIBLE);
					imageview1.setImageResource(R.drawable.yunbo2);
					videoview1.setVisibility(View.GONE);
					imageview2.setVisibility(View.VISIBLE);
					imageview2.setImageResource(R.drawable.yunbo2);
					videoview2.setVisibility(View.GONE);
				}
				break;

			case 8:
				/**
				 * 加载图片失败
				 */
				if (msg.arg1 == 1) {
					// Same slot handling as case 3, but it shows the failed image instead of
					// hiding the placeholder.
					imageview1 = (ImageView) msg.obj;
					imageview1.setVisibility(View.VISIBLE);
					imageview1.setImageResource(R.drawable.failed);
				} else if (msg.arg1 == 2) {
					imageview2 = (ImageView) msg.obj;
					imageview2.setVisibility(View.VISIBLE);
					imageview2.setImageResource(R.drawable.failed);
				}
				break;
			default:
				break;
			}
		}
	};

	public void therd() {
		// mine is taken on the calling thread before the worker starts, so the worker compares
		// against the generation that created it.
		final int mine = ++therds;
		flagb = true;
		flag = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The database read runs off the main thread and replaces the list field.
				list = advertisementdao.getplayflieid(ad_id);
				Log.d("gsdgdsf", "Twoplayflieid:" + list.size());
				if (list.size() != 0) {
					int i = 0;
					// The loop ends when flagb is false, which onStop and onDestroyView set, when a
					// newer worker has been started, or when flag is cleared after the batch.
					while (flagb && flag && mine == therds) {
						if (flag) {
							int tme = 0;
							// With a single entry, tme is 1: message 5 first shows the placeholder
							// in both slots, and then entry 0 is posted to its own slot and
							// replaces it.
							if (list.size() < 2) {
								tme = list.size();
								handle.sendEmptyMessage(5);
							} else {
								// Each batch covers entries i and i+1, clipped to the list end.
								// For 5 entries and i = 4, tme is min(6, 5) = 5, so only entry 4
								// is posted.
								tme = Math.min(i + 2, list.size());
							}
							for (int j = i; j < tme; j++) {
								PlayFileBean pfb = list.get(j);
								Message msg = new Message();
								// An entry whose type is neither "img" nor "video" keeps what 0,
								// which the handler's default case ignores.
								if (pfb.getType().equals("img")) {
									msg.what = 1;
								} else if (pfb.getType().equals("video")) {
									msg.what = 2;
								}
								msg.obj = pfb;
								handle.sendMessage(msg);
							}
							flag = false;
							i += 2;
							// This wraps the index back to the start. For example, with 5 entries,
							// i goes 0, 2, 4 and then 6, which exceeds 5 and resets to 0.
							if (i == list.size() || i > list.size()) {
								i = 0;
							}
						}
					}
				} else {
					handle.sendEmptyMessage(5);
				}
			}
		}).start();

	}
}
