/*
 * Shows the first playlist entry for the current ad id full screen in one fragment, as an image or
 * a video. onStart copies the ad id from Utlis. onResume then binds the image and video views and
 * starts a background thread that reads the playlist from AdvertiseMentDao. That thread posts a
 * message code with the PlayFileBean to the handler, which switches views on the UI side and hands
 * the media to the matching cache class, with the image view doubling as a loading cover over the
 * video. onStop stops any running player and onDestroyView drops the view references, so handler
 * cases that find them null do nothing.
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
import com.brireria.gupu.ccmtpt.utlis.LiveCache;
import com.brireria.gupu.ccmtpt.utlis.LiveVideoCache;
import com.brireria.gupu.ccmtpt.utlis.PartnerImageCache;
import com.brireria.gupu.ccmtpt.utlis.PartnerVideoCache;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.utlis.VideoCache;

import java.util.ArrayList;
import java.util.List;

public class SingleScreenFragment3 extends BaseFragment {
    protected static final String TAG = SingleScreenFragment3.class.getSimpleName();
    private View view;
    /**
     * Display size in pixels, read in onCreateView and again in setview; the video cases size the
     * FullVideoView to it.
     */
    private int screenWidth;
    private int screenHeight;
    private ImageView imageview;
    private FullVideoView videoview;
    private AdvertiseMentDao advertisementdao;
    /**
     * Cleared by onStop and onDestroyView; the loader thread sets and clears it within a single
     * run.
     */
    private boolean playsign = false;
    /**
     * Replaced by the loader thread with the DAO result for ad_id and read only on that thread.
     */
    private List<PlayFileBean> list = new ArrayList<>();
    private VideoCache videocache;
    /**
     * Static, so every instance of this fragment shares the last id copied in onStart; onResume
     * skips loading when it is empty.
     */
    private static String ad_id = null;
    private LiveCache livecache;
    private PartnerVideoCache partnerVideoCache;
    private LiveVideoCache liveVideoCache;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; the loader thread posts here so view changes happen off its own
     * thread. Codes 1, 2, 91, 92 and 93 carry a PlayFileBean in obj, while codes 3 and 8 carry an
     * ImageView instead.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1, a plain image: hides the video, shows the load drawable stretched to
                    // fill, then lets ImageCache put the media into the image view.
                    if (imageview == null) {
                    } else {
                        videoview.setVisibility(View.GONE);
                        PlayFileBean pfb = (PlayFileBean) msg.obj;
                        imageview.setVisibility(View.VISIBLE);
                        imageview.setImageResource(R.drawable.load);
                        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                        Log.d("gupu", "asyncloadImage.what1:" + pfb.getMedia());
                        ImageCache imgcache = new ImageCache(getActivity(), pfb
                                .getMedia());
                        imgcache.setimage(imageview);
                    }
                    break;
                case 2:
                    if (videoview == null || imageview == null) {
                    } else {
                        PlayFileBean pfb = (PlayFileBean) msg.obj;
                        Log.d("gupu", "sing33333333msg.what2111111111111:");
                        Log.d("gupu", "sing33333333msg.what2:videoview：" + videoview);
                        videoview.setVisibility(View.VISIBLE);
                        imageview.setVisibility(View.VISIBLE);
                        imageview.setImageResource(R.drawable.load);
                        // The video is sized to the full display and pinned to all four parent
                        // edges; with a 1080 by 1920 display the view gets exactly 1080 by 1920
                        // pixels.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                screenWidth, screenHeight);
                        layoutParams
                                .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        videoview.setLayoutParams(layoutParams);
                        Log.d("gupu", "asyncloadVideo.what2:" + pfb.getMedia());
                        // 异步加载视频


                        videocache = new VideoCache(getActivity(), videoview,
                                pfb.getMedia(), imageview, handle, 1);
                        // The image view stays visible with the load drawable while VideoCache
                        // starts playback; the cache also receives this handler and the value 1.
                        videocache.startplay();
                    }
                    break;

                case 3:
                    // Code 3 rebinds the image field to the ImageView in obj and hides it,
                    // uncovering the video underneath.
                    imageview = (ImageView) msg.obj;
                    imageview.setVisibility(View.GONE);

                    break;

                case 4:
                    // Code 4 restarts the fragment by hand: it stops the players and drops the
                    // view references, copies ad_id again, then onResume rebinds the views from
                    // the kept root view and starts a fresh loader thread, so the playlist is read
                    // again.
                    onStop();
                    onDestroyView();
                    onStart();
                    onResume();
                    break;
                // Skipped like the cases above while the views are unbound.
                case 5:
                    // Code 5, posted when the playlist is empty, shows the yunbo drawable in place
                    // of any video.
                    if (videoview == null || imageview == null) {
                    } else {
                        imageview.setVisibility(View.VISIBLE);
                        imageview.setImageResource(R.drawable.yunbo);
                        videoview.setVisibility(View.GONE);
                    }

                    break;
                case 8:
                    // Code 8 rebinds the image field to the ImageView in obj and shows the failed
                    // drawable on it.
                    imageview = (ImageView) msg.obj;
                    imageview.setImageResource(R.drawable.failed);
                    imageview.setVisibility(View.VISIBLE);

                    break;
                case 91:
                    // Code 91 follows code 1 but loads the image through PartnerImageCache.
                    if (imageview == null) {
                    } else {
                        videoview.setVisibility(View.GONE);
                        PlayFileBean pfb = (PlayFileBean) msg.obj;
                        imageview.setVisibility(View.VISIBLE);
                        imageview.setImageResource(R.drawable.load);
                        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                        Log.d("gupu", "asyncloadImage.what1:"+pfb.getMedia());
                        PartnerImageCache imgcache = new PartnerImageCache(getActivity(),pfb.getMedia());
                        imgcache.setimage(imageview);
                    }
                    break;

                case 92:

                    // Code 92 follows code 2 but plays through PartnerVideoCache, kept in its own
                    // field so onStop can stop it.
                    if (videoview == null || imageview == null) {
                    } else {
                        PlayFileBean pfb = (PlayFileBean) msg.obj;
                        Log.d("gupu", "sing33333333msg.what2111111111111:");
                        Log.d("gupu", "sing33333333msg.what2:videoview：" + videoview);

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
                        Log.d("gupu", "asyncloadVideo.what2:" + pfb.getMedia());
                        partnerVideoCache = new PartnerVideoCache(getActivity(), videoview,
                                pfb.getMedia(), imageview, handle, 1);
                        partnerVideoCache.startplay();
                    }

                    break;
                case 93:

                    // Code 93, used for every live entry, plays through LiveVideoCache with the
                    // same full-screen layout as code 2.
                    if (videoview == null || imageview == null) {
                    } else {
                        PlayFileBean pfb = (PlayFileBean) msg.obj;
                        Log.d("gupu", "sing33333333msg.what2111111111111:");
                        Log.d("gupu", "sing33333333msg.what2:videoview：" + videoview);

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
                        Log.d("gupu", "asyncloadVideo.what2:" + pfb.getMedia());
                        // 异步加载视频
                        liveVideoCache = new LiveVideoCache(getActivity(), videoview, pfb
                                .getMedia(), imageview, handle, 1);
                        liveVideoCache.startplay();
                    }

                    break;
                // Codes this switch does not list, including the 0 left by an unrecognised type,
                // change nothing on screen.
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a parent container no view is created and null is returned.
        if (container == null) {
            return null;
        }
        // The root view is inflated once and reused whenever the view is created again;
        // onDestroyView keeps this field, so code 4 reuses the same hierarchy.
        if (view == null) {
            view = inflater.inflate(R.layout.single_screen, container, false);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            // 创建视图
            initView();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Copied on each start, so the id in effect is whatever Utlis holds when the fragment
        // becomes visible.
        ad_id = Utlis.ad_id;
    }

    @Override
    public void onResume() {
        // Loading runs before super.onResume; an empty id leaves both views as the layout defines
        // them and starts no thread.
        if (ad_id.isEmpty()) {
        } else {
            setview();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Clearing the flag and stopping each cache that exists halts playback when the fragment
        // leaves the screen; caches never created are still null and are skipped.
        playsign = false;
        if (videocache != null) {
            videocache.stopplay();
        }
        if (partnerVideoCache != null) {
            partnerVideoCache.stopplay();
        }
        if (liveVideoCache != null) {
            liveVideoCache.stopplay();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        playsign = false;
        // With the views null, later handler messages take their empty branches instead of
        // touching a torn-down hierarchy; the root view field is kept for reuse.
        videocache = null;
        videoview = null;
        imageview = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 创建视图
     **/
    private void initView() {
        // 载入布局
        loadViewLayout();
        // 控件初始化
        findViewById();
        // 设置监听器
        setListener();
    }

    /**
     * 载入布局
     **/
    @Override
    protected void loadViewLayout() {

    }

    /**
     * 控件初始化
     */
    @Override
    protected void findViewById() {

    }

    /**
     * 设置view
     **/
    private void setview() {
        // 获取屏幕分辩率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the display size again in case it changed since onCreateView, binds both views
        // from the root view, then starts the loader; it needs view to have been set by
        // onCreateView first.
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        advertisementdao = new AdvertiseMentDao(context);
        imageview = (ImageView) view.findViewById(R.id.imageview);
        videoview = (FullVideoView) view.findViewById(R.id.meidaSurfaceview);

        therd();

    }

    /**
     * 监听事件
     */
    @Override
    protected void setListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Queries the playlist on a new thread so the database read stays off the UI thread, then
     * posts a single message for the handler to act on.
     */
    public void therd() {
        new Thread(new Runnable() {
            // The counter starts at 0 for each new thread and run ends after one post, so each
            // call to therd sends only the first playlist entry.
            int i = 0;

            @Override
            public void run() {
                list = advertisementdao.getplayflieid(ad_id);
                // Example: a playlist of video, img, img posts code 2 with the first bean, and the
                // two images are not posted by this run.
                if (list.size() != 0) {
                    playsign = true;
                    if (playsign) {
                        playsign = false;
                        final PlayFileBean pfb = list.get(i);
                        Message msg = new Message();
                        // Type strings map to codes: img 1, video 2, live 93, partner_ad_image 91,
                        // partner_ad_video 92; any other type leaves msg.what at its default 0.
                        if (pfb.getType().equals("img")) {
                            msg.what = 1;

                        } else if (pfb.getType().equals("video")) {
                            msg.what = 2;

                        } else if (pfb.getType().equals("live")) {
                            // Every live source, whether m3u8, rtmp or anything else, is sent as
                            // code 93, with or without a dot in the media string.
                            if (pfb
                                    .getMedia()
                                    .toLowerCase()
                                    .endsWith(".m3u8")) {
                                msg.what = 93;
                            } else if (pfb.getMedia().toLowerCase()
                                    .startsWith("rtmp://")) {
                                msg.what = 93;
                            } else {
                                msg.what = 93;
                            }
                        } else if (pfb.getType().equals("partner_ad_image")) {
                            msg.what = 91;
                        } else if (pfb.getType().equals("partner_ad_video")) {
                            msg.what = 92;
                        }
                        ;
                        // The bean travels in obj so the handler can read its media path on the UI
                        // thread.
                        msg.obj = pfb;
                        handle.sendMessage(msg);
                        i++;
                        if (i == list.size()) {
                        } else {
                            if (i > list.size()) {
                            }
                        }
                    }
                } else {
                    // An empty playlist posts code 5, so the handler shows the yunbo image instead
                    // of a video.
                    handle.sendEmptyMessage(5);
                }

            }
        }).start();

    }
}
