/*
 * Shows one advertisement item full screen for the ad id held in Utlis.ad_id. In onResume, setview
 * finds the image view and the two video views, then therd queries AdvertiseMentDao on a
 * background thread. therd posts a message whose code depends on the first item's type. The
 * handler runs on its own thread, sets view visibility and passes the item's media to the matching
 * cache class, handing each one the handler itself. onStop stops any player that has been created,
 * and onDestroyView clears the view fields, which several handler cases check before they touch
 * views.
 */
package com.brireria.gupu.ccmtpt.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.PlayFileBean;
import com.brireria.gupu.ccmtpt.extend.FullVideoView;
import com.brireria.gupu.ccmtpt.utlis.ImageCache;
import com.brireria.gupu.ccmtpt.utlis.PartnerImageCache;
import com.brireria.gupu.ccmtpt.utlis.PartnerVideoCache;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.utlis.VideoCache;
import com.brireria.gupu.ccmtpt.utlis.VitamioVideoCache;

import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class SingleScreenFragment1 extends BaseFragment {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected static final String TAG = SingleScreenFragment1.class
			.getSimpleName();
	private int screenWidth;
	private int screenHeight;
	private VideoView vitamiovideoview;
	/**
	 * Set true and then false straight away inside therd, and set false in onStop and
	 * onDestroyView.
	 */
	private boolean playsign = false;
	private FullVideoView videoview;
	private ImageView imageview;
	private View view;
	private AdvertiseMentDao advertisementdao;
	/**
	 * Replaced by the DAO result on every therd run.
	 */
	private List<PlayFileBean> list = new ArrayList<PlayFileBean>();
	private VideoCache videocache;
	/**
	 * Static, so every instance of this fragment shares the id that onStart last copied from
	 * Utlis.ad_id.
	 */
	private static String ad_id = null;
	private VitamioVideoCache vitamioVideoCache;
	private PartnerVideoCache partnerVideoCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container the fragment shows nothing and initView is never reached.
		if (container == null) {
			return null;
		}
		// The inflated view is kept in a field, so a later call returns that same view and skips
		// inflating and initView.
		if (view == null) {
			view = inflater.inflate(R.layout.single_screen1, container, false);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			initView();
		}
		return view;

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onStart() {
		super.onStart();
		// Copied on each start, so the restart in handler case 4 picks up whatever id is current
		// at that moment.
		ad_id = Utlis.ad_id;
	}

	public void onResume() {

		// Playback only starts when an id is set; with an empty id the inflated layout stays as it
		// is.
		if (!ad_id.isEmpty()) {
			setview();
		}
		super.onResume();
	}

	public void onStop() {
		// The video, partner video and Vitamio live players are stopped here.
		playsign = false;
		if (videocache != null) {
			videocache.stopplay();
		}
		if (partnerVideoCache != null) {
			partnerVideoCache.stopplay();
		}
		if (vitamioVideoCache != null) {
			vitamioVideoCache.stopplay();
		}
		super.onStop();
	}

	public void onPause() {
		super.onPause();
	}

	// 销毁Fragment中的布局
	@Override
	public void onDestroyView() {
		// Clearing these references makes the null checks in handler cases 1, 2, 90, 91 and 92
		// skip those cases. The partner and Vitamio caches are not cleared here.
		playsign = false;
		videocache = null;
		videoview = null;
		imageview = null;
		vitamiovideoview = null;
		super.onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	// 当前Fragment从activity重离开
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private void initView() {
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

	/**
	 * Reads the screen size again on each resume, so the layout params built in the handler use
	 * the current size. The views are looked up again because onDestroyView may have cleared them.
	 */
	private void setview() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		advertisementdao = new AdvertiseMentDao(context);
		imageview = (ImageView) view.findViewById(R.id.imageview);
		videoview = (FullVideoView) view.findViewById(R.id.meidaSurfaceview);
		vitamiovideoview = (VideoView) view
				.findViewById(R.id.vitamioSurfaceview);
		therd();
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handler() binds to the looper of the thread that constructs the fragment, and every view
	 * change below runs on that thread.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载图片
			case 1:
				if (imageview != null) {
					videoview.setVisibility(View.GONE);
					vitamiovideoview.setVisibility(View.GONE);
					PlayFileBean pfb = (PlayFileBean) msg.obj;
					imageview.setVisibility(View.VISIBLE);
					imageview.setImageResource(R.drawable.load);
					imageview.setScaleType(ImageView.ScaleType.FIT_XY);
					Log.d("gupu", "asyncloadImage.what1:" + pfb.getMedia());
					ImageCache imgcache = new ImageCache(getActivity(),
							pfb.getMedia());
					imgcache.setimage(imageview);
				}
				break;
			case 2:
				// The image view is shown with the load drawable on top of the video view.
				// VideoCache receives the image view, this handler and the value 1.
				if (videoview != null && imageview != null) {
					vitamiovideoview.setVisibility(View.GONE);
					PlayFileBean pfb1 = (PlayFileBean) msg.obj;
					Log.d("gupu", "sing33333333msg.what2111111111111:");

					Log.d("gupu",
							"sing33333333msg.what2:videoview：" + videoview);
					videoview.setVisibility(View.VISIBLE);
					imageview.setVisibility(View.VISIBLE);
					imageview.setImageResource(R.drawable.load);
					// Width and height come from the last measured screen size. The four
					// ALIGN_PARENT rules stretch the view to every edge of its RelativeLayout
					// parent.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							screenWidth, screenHeight);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					videoview.setLayoutParams(layoutParams);
					Log.d("gupu", "asyncloadVideo.what2:" + pfb1.getMedia());
					videocache = new VideoCache(getActivity(), videoview,
							pfb1.getMedia(), imageview, handle, 1);
					videocache.startplay();

				}
				break;
			case 3:
				// Takes the ImageView from the message and hides it, replacing the field with that
				// view.
				imageview = (ImageView) msg.obj;
				imageview.setVisibility(View.GONE);
				break;
			case 4:
				// Restarts the fragment by calling its lifecycle methods in order. It stops the
				// players, drops the views, copies the ad id again, and then, if the id is
				// non-empty, finds the views again and runs therd.
				SingleScreenFragment1.this.onStop();
				SingleScreenFragment1.this.onDestroyView();
				SingleScreenFragment1.this.onStart();
				SingleScreenFragment1.this.onResume();
				break;
			case 5:
				// Sent by therd when the DAO returns no items for the ad id; the yunbo drawable
				// replaces both video views.
				if (imageview != null && videoview != null && vitamiovideoview != null) {
					imageview.setVisibility(View.VISIBLE);
					imageview.setImageResource(R.drawable.yunbo);
					videoview.setVisibility(View.GONE);
					vitamiovideoview.setVisibility(View.GONE);
				}
				break;
			case 8:
				// Shows the failed drawable on the ImageView that arrives in the message.
				imageview = (ImageView) msg.obj;
				imageview.setImageResource(R.drawable.failed);
				imageview.setVisibility(View.VISIBLE);
				break;
			// 直播
			case 90:

				// Live media plays through the Vitamio view. The image view is hidden and then
				// shown again with the load drawable, so the placeholder ends up visible over the
				// player.
				if (vitamiovideoview != null && imageview != null) {
					PlayFileBean pfb1 = (PlayFileBean) msg.obj;
					videoview.setVisibility(View.GONE);
					imageview.setVisibility(View.GONE);
					vitamiovideoview.setVisibility(View.VISIBLE);
					imageview.setVisibility(View.VISIBLE);
					imageview.setImageResource(R.drawable.load);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							screenWidth, screenHeight);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					vitamiovideoview.setLayoutParams(layoutParams);
					vitamioVideoCache = new VitamioVideoCache(getActivity(),
							vitamiovideoview, pfb1.getMedia(), imageview,
							handle, 1);
					vitamioVideoCache.startplay();
				}
				break;
			case 91:

				// Same steps as case 1, but the image comes from PartnerImageCache.
				if (imageview != null) {
					videoview.setVisibility(View.GONE);
					vitamiovideoview.setVisibility(View.GONE);
					PlayFileBean pfb = (PlayFileBean) msg.obj;
					imageview.setVisibility(View.VISIBLE);
					imageview.setImageResource(R.drawable.load);
					imageview.setScaleType(ImageView.ScaleType.FIT_XY);
					Log.d("gupu", "asyncloadImage.what1:" + pfb.getMedia());
					PartnerImageCache imgcache = new PartnerImageCache(
							getActivity(), pfb.getMedia());
					imgcache.setimage(imageview);
				}
				break;
			// 广告视频
			case 92:

				// Same steps as case 2, but playback goes through PartnerVideoCache.
				if (videoview != null && imageview != null) {
					vitamiovideoview.setVisibility(View.GONE);
					PlayFileBean pfb1 = (PlayFileBean) msg.obj;
					Log.d("gupu", "sing33333333msg.what2111111111111:");

					Log.d("gupu",
							"sing33333333msg.what2:videoview：" + videoview);
					videoview.setVisibility(View.VISIBLE);
					imageview.setVisibility(View.VISIBLE);
					imageview.setImageResource(R.drawable.load);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							screenWidth, screenHeight);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					videoview.setLayoutParams(layoutParams);
					Log.d("gupu", "asyncloadVideo.what2:" + pfb1.getMedia());
					partnerVideoCache = new PartnerVideoCache(getActivity(),
							videoview, pfb1.getMedia(), imageview, handle, 1);
					partnerVideoCache.startplay();

				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Runs the DAO query off the main thread. It posts exactly one message, built from list index
	 * 0, because count starts at 0 and the body runs once per call.
	 */
	public void therd() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				int count = 0;
				list = advertisementdao.getplayflieid(ad_id);
				if (list.size() != 0) {
					playsign = true;
					if (playsign) {
						playsign = false;
						PlayFileBean pfb = list.get(count);
						Message msg = new Message();
						// A type that matches none of the five strings leaves msg.what at 0, which
						// the handler's default branch ignores.
						if (pfb.getType().equals("img")) {
							msg.what = 1;
						} else if (pfb.getType().equals("video")) {
							msg.what = 2;

						} else if (pfb.getType().equals("live")) {
							msg.what = 90;
						} else if (pfb.getType().equals("partner_ad_image")) {
							msg.what = 91;
						} else if (pfb.getType().equals("partner_ad_video")) {
							msg.what = 92;
						}
						msg.obj = pfb;
						// Sending the message moves all view work to the handler's thread.
						handle.sendMessage(msg);
						count++;
						if (count == list.size() || count > list.size()) {
							count = 0;
						}
					}
				} else {
					// An empty result has no item to pass, so only the code is sent.
					handle.sendEmptyMessage(5);
				}
			}
		}).start();
	}

}
