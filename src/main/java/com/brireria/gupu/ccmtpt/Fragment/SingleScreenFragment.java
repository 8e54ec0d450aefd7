/*
 * Plays one advertising item full-screen, as an image, a local or live video, or a web page. On
 * resume, if an ad id is set, setview looks up the three views in the cached layout and runView
 * configures the web view. therd then reads the ad's play files on a worker thread and posts a
 * message code chosen by the first file's type. The handler applies each code on the main thread
 * and starts the matching cache player, passing it this same handler. onStop halts every player
 * that was started, and onDestroyView drops the references that the handler cases check for null.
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

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.PlayFileBean;
import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.extend.FullVideoView;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.ImageCache;
import com.brireria.gupu.ccmtpt.utlis.LiveCache;
import com.brireria.gupu.ccmtpt.utlis.LiveVideoCache;
import com.brireria.gupu.ccmtpt.utlis.PartnerImageCache;
import com.brireria.gupu.ccmtpt.utlis.PartnerVideoCache;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.utlis.VideoCache;

import java.util.ArrayList;
import java.util.List;

public class SingleScreenFragment extends BaseFragment {
    /**
     * Log tag taken from the class's simple name.
     */
    protected static final String TAG = SingleScreenFragment.class.getSimpleName();

    private View view;
    private AdvertiseMentDao advertisementdao;
    /**
     * Cleared in onStop, onDestroyView and therd, and set only inside therd.
     */
    private boolean playsign = false;
    private ImageView imageview;
    private FullVideoView videoview;
    private WebView webview;
    private VideoCache videocache;
    private PartnerVideoCache partnerVideoCache;
    private LiveVideoCache liveVideoCache;
    private LiveCache livecache;

    private int screenWidth, screenHeight;
    /**
     * Static, so every instance of this fragment shares it; onStart refreshes it from Utlis.ad_id
     * before each onResume reads it.
     */
    private static String ad_id = null;

    /**
     * Replaced by the worker thread in therd with the DAO result; only its first element is ever
     * played.
     */
    private List<PlayFileBean> list = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so the fragment supplies no
        // view.
        if (null == container) {
            return null;
        }
        // The inflated layout is cached in view and reused on later onCreateView calls, so the
        // player views survive a view rebuild; screen size and initView run only on the first
        // inflation.
        if (view == null) {
            // The A83 platform with the A83_1 variant gets its own layout; every other platform
            // uses single_screen.
            if (GlobalUtil.systemAppEnum == AppEnum.A83 && GlobalUtil.s_A83.equalsIgnoreCase("A83_1")) {
                view = inflater.inflate(R.layout.single_screen_a83_1, container, false);
            } else {
                view = inflater.inflate(R.layout.single_screen, container, false);
            }

            // Screen pixels are stored for the full-screen layout params built in handler cases 2,
            // 90, 92 and 93; setview reads them again on each resume.
            DisplayMetrics displayMetrics =new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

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
        // Copy the current ad id into the shared static field so onResume, and therd's DAO query,
        // use the value current at this start.
        ad_id = Utlis.ad_id;
    }

    @Override
    public void onResume() {
        // Playback is set up only when the ad id string has content; with an empty id the views
        // are left as they are.
        if (!ad_id.isEmpty()) {
            setview();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Each stop is wrapped in its own try block so one failure does not skip the others or
        // super.onStop.
        playsign = false;
        try {
            if (videocache != null) {
                videocache.stopplay();
            }
        } catch (Exception e) {

        }
        try {
            if (partnerVideoCache != null) {
                partnerVideoCache.stopplay();
            }
        } catch (Exception e) {
        }
        try {
            if (liveVideoCache != null) {
                liveVideoCache.stopplay();
            }
        } catch (Exception e) {
        }
        try {
            if (livecache != null) {
                // On these four platforms the live stop is routed through runOnUiThread, matching
                // how setview starts runView; from a main-thread lifecycle call it runs at once.
                if (GlobalUtil.systemAppEnum == AppEnum.JM6
                    || GlobalUtil.systemAppEnum == AppEnum.JMH2
                    || GlobalUtil.systemAppEnum == AppEnum.R69
                    || GlobalUtil.systemAppEnum == AppEnum.RK3128New) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            livecache.stopplay();
                        }
                    });
                } else {
                    livecache.stopplay();
                }
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The handler cases test imageview and videoview for null, so after this any late video or
        // image message is skipped instead of touching a torn-down view.
        playsign = false;
        videocache = null;
        videoview = null;
        imageview = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // webview is assigned only in setview, so it stays null when the fragment was never
        // resumed with an ad id; it is destroyed here, after super.onDestroy.
        if (webview != null) {
            webview.destroy();
        }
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
     * Runs the three setup hooks in order; all three have empty bodies in this class.
     */
    private void initView() {
        loadViewLayout();
        findViewById();
        setListener();
    }

    /*
     * 执行 视图显示相关的代码
     */
    @Override
    protected void loadViewLayout() {

    }

    /*
     * 执行 从视图中查找控件 相关的代码
     */
    @Override
    protected void findViewById() {

    }

    /**
     * Rebuilds the playback state on each resume: screen size, a fresh DAO on the inherited
     * context, and the three views found in the cached layout.
     */
    private void setview() {
        DisplayMetrics displayMetrics =new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // therd depends on this DAO, so it must exist before runView starts the worker thread.
        advertisementdao = new AdvertiseMentDao(context);

        imageview = (ImageView) view.findViewById(R.id.imageview);
        videoview = (FullVideoView) view.findViewById(R.id.meidaSurfaceview);
        webview = (WebView) view.findViewById(R.id.livebroadcastwebview);

        // On JM6, JMH2, R69 and RK3128New runView is posted through runOnUiThread; on other
        // platforms it runs directly on the calling thread.
        if (GlobalUtil.systemAppEnum == AppEnum.JM6
            || GlobalUtil.systemAppEnum == AppEnum.JMH2
            || GlobalUtil.systemAppEnum == AppEnum.R69
            || GlobalUtil.systemAppEnum == AppEnum.RK3128New) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runView();
                }
            });
        } else {
            runView();
        }

    }

    /**
     * The web view starts hidden; only handler case 90 shows it. Settings and the client are
     * applied before therd runs, so a live web page loads into a configured view.
     */
    private void runView() {
        // 关闭ｗｅｂ
        webview.setVisibility(View.GONE);
        WebSettings websettings = webview.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setUseWideViewPort(true);
        websettings.setAllowFileAccess(true);
        websettings.setSupportZoom(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setUseWideViewPort(true);
        websettings.setSupportMultipleWindows(true);
        websettings.setAppCacheEnabled(true);
        websettings.setGeolocationEnabled(true);
        websettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置缓冲的模式
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websettings.setLoadWithOverviewMode(false);
        // 设置安全的类型
        websettings.setMixedContentMode(0);
        websettings.setDomStorageEnabled(true);
        websettings.setPluginsEnabled(true);
        websettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // The A83_1 variant installs the client through runOnUiThread; all others install it
        // directly. Both clients behave the same.
        if (GlobalUtil.systemAppEnum == AppEnum.A83 && GlobalUtil.s_A83.equalsIgnoreCase("A83_1")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each navigation is loaded back into the same web view and true is returned,
                    // so links stay inside the player; load errors are only logged.
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // 加载 html 页面
                            view.loadUrl(url);
                            return true;
                        }
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            Log.i("打印日志","网页加载失败");
                        }

                    });
                }
            });
        } else {

            webview.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 加载 html 页面
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.i("打印日志","网页加载失败");
                }

            });
        }

        // Started last, because the message it posts may drive the web view or the video view
        // configured above.
        therd();
    }

    /*
     * 执行 设置事件监听器 相关的代码
     */
    @Override
    protected void setListener() {

    }


    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs the fragment. Codes: 1 image, 2 video, 3 hide a given image view, 4 restart, 5 no
     * files, 8 failure image, 90 live web page, 91 partner image, 92 partner video, 93 live
     * stream, 94 hide the image view.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    if (imageview != null) {
                        videoview.setVisibility(View.GONE);
                        webview.setVisibility(View.GONE);
                        final PlayFileBean pfb = (PlayFileBean) msg.obj;
                        imageview.setVisibility(View.VISIBLE);
                        // The load drawable is shown at once and ImageCache then replaces it with
                        // the media image.
                        imageview.setImageResource(R.drawable.load);
                        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                        Log.d("gupu", "asyncloadImage.what1:" + pfb.getMedia());
                        ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
                        imgcache.setimage(imageview);
                    }
                }
                break;
                case 2: {
                    // While the video starts, the image view shows the load drawable. The video
                    // view is sized to the stored screen width and height and pinned to all four
                    // parent edges.
                    if (videoview != null && imageview != null) {
                        webview.setVisibility(View.GONE);
                        final PlayFileBean pfb = (PlayFileBean) msg.obj;

                        Log.d("gupu", "sing33333333msg.what2111111111111:");
                        Log.d("gupu", "sing33333333msg.what2:videoview：" + String.valueOf(videoview));

                        videoview.setVisibility(View.VISIBLE);
                        imageview.setVisibility(View.VISIBLE);
                        imageview.setImageResource(R.drawable.load);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        videoview.setLayoutParams(layoutParams);
                        Log.d("gupu", "asyncloadVideo.what2:" + pfb.getMedia());

                        // The player gets this handler and the image view; keeping it in
                        // videocache lets onStop stop it.
                        videocache = new VideoCache(getActivity(), videoview, pfb.getMedia(), imageview, handle, 1);
                        videocache.startplay();
                    }
                }
                break;
                case 3: {
                    // msg.obj must be an ImageView; it replaces the field, so later cases act on
                    // the sender's view.
                    imageview = (ImageView) msg.obj;
                    imageview.setVisibility(View.GONE);
                }
                break;
                case 4: {
                    // Re-runs the lifecycle by hand: stops all players, clears view references,
                    // re-copies ad_id, then, if it is non-empty, setview finds the views again and
                    // starts a new load.
                    onStop();
                    onDestroyView();
                    onStart();
                    onResume();
                }
                break;
                case 5: {
                    // Posted by therd when the ad has no play files; shows the yunbo drawable with
                    // video and web hidden.
                    if (imageview != null && videoview != null && webview != null) {
                        imageview.setVisibility(View.VISIBLE);
                        imageview.setImageResource(R.drawable.yunbo);
                        videoview.setVisibility(View.GONE);
                        webview.setVisibility(View.GONE);
                    }
                }
                break;
                case 8: {
                    // 显示异常图
                    imageview = (ImageView) msg.obj;
                    imageview.setImageResource(R.drawable.failed);
                    imageview.setVisibility(View.VISIBLE);
                }
                break;

                case 90: {
                    // Live items that are not m3u8 or rtmp play as a page in the full-screen web
                    // view, with the image view hidden.
                    if (webview != null && imageview != null) {
                        final PlayFileBean pfb = (PlayFileBean) msg.obj;
                        imageview.setVisibility(View.GONE);
                        webview.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        webview.setLayoutParams(layoutParams);
                        Log.d("gupu", "asyncloadVideo.what2:" + pfb.getMedia());
                        // The activity is passed twice along with the web view; keeping the result
                        // in livecache lets onStop stop it.
                        livecache = new LiveCache(getActivity(), getActivity(), webview, pfb.getMedia(), imageview, handle, 1);
                        livecache.startplay();
                    }
                }
                break;
                case 91: {
                    if (imageview != null) {
                        videoview.setVisibility(View.GONE);
                        webview.setVisibility(View.GONE);
                        final PlayFileBean pfb = (PlayFileBean) msg.obj;
                        imageview.setVisibility(View.VISIBLE);
                        imageview.setImageResource(R.drawable.load);
                        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                        Log.d("gupu", "asyncloadImage.what1:" + pfb.getMedia());
                        // Same flow as case 1, but the image is loaded through PartnerImageCache.
                        PartnerImageCache imgcache = new PartnerImageCache(getActivity(), pfb.getMedia());
                        imgcache.setimage(imageview);
                    }
                }
                break;
                case 92: {
                    if (videoview != null && imageview != null) {
                        webview.setVisibility(View.GONE);
                        final PlayFileBean pfb = (PlayFileBean) msg.obj;
                        Log.d("gupu", "sing33333333msg.what2111111111111:");
                        Log.d("gupu", "sing33333333msg.what2:videoview：" + String.valueOf(videoview));

                        videoview.setVisibility(View.VISIBLE);
                        imageview.setVisibility(View.VISIBLE);
                        imageview.setImageResource(R.drawable.load);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        videoview.setLayoutParams(layoutParams);

                        Log.d("gupu", "asyncloadVideo.what2:" + pfb.getMedia());
                        // Same flow as case 2 with PartnerVideoCache; kept in partnerVideoCache so
                        // onStop stops it.
                        partnerVideoCache = new PartnerVideoCache(getActivity(), videoview, pfb.getMedia(), imageview, handle, 1);
                        partnerVideoCache.startplay();
                    }
                }
                break;

                // 直播
                case 93: {
                    if (videoview != null && imageview != null) {
                        webview.setVisibility(View.GONE);
                        final PlayFileBean pfb = (PlayFileBean) msg.obj;

                        Log.d("gupu", "sing33333333msg.what2111111111111:");
                        Log.d("gupu", "sing33333333msg.what2:videoview：" + String.valueOf(videoview));

                        videoview.setVisibility(View.VISIBLE);
                        imageview.setVisibility(View.VISIBLE);
                        imageview.setImageResource(R.drawable.load);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        videoview.setLayoutParams(layoutParams);
                        Log.d("gupu", "asyncloadVideo.what2:" + pfb.getMedia());

                        // Live m3u8 or rtmp sources play in the video view; kept in liveVideoCache
                        // so onStop stops it.
                        liveVideoCache = new LiveVideoCache(getActivity(), videoview, pfb.getMedia(), imageview, handle, 1);
                        liveVideoCache.startplay();
                    }
                }
                break;

                case 94:
                    // Hides the image view only if the view is still held.
                    if (imageview != null) {
                        imageview.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    };

    /*
     * 当从其他页面回调到主页时,调用该方法去执行
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries the DAO for ad_id on a new thread, so the database read stays off the main thread,
     * and hands the first play file to the handler.
     */
    public void therd() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                int i = 0;
                // The result replaces the shared list field from this worker thread.
                list = advertisementdao.getplayflieid(ad_id);

                if (list.size() != 0) {
                    playsign = true;
                    // The check passes because the flag was set on the previous line; it is
                    // cleared again before the item is sent.
                    if (playsign) {
                        playsign = false;
                        // i is 0 here, so only the first play file is dispatched.
                        final PlayFileBean pfb = list.get(i);
                        Message msg = new Message();
                        // A type that matches none of these branches leaves what at 0, which the
                        // handler has no case for, so nothing is shown.
                        if (pfb.getType().equals("img")) {
                            msg.what = 1;
                        } else if (pfb.getType().equals("video")) {
                            msg.what = 2;
                        } else if (pfb.getType().equals("live")) {
                            // m3u8 或 rtmp 直播走视频播放，其余走网页
                            if (pfb.getMedia().toLowerCase().endsWith(".m3u8")
                                    || pfb.getMedia().toLowerCase().startsWith("rtmp://")) {
                                msg.what = 93;
                            } else {
                                msg.what = 90;
                            }
                        } else if (pfb.getType().equals("partner_ad_image")) {
                            msg.what = 91;
                        } else if (pfb.getType().equals("partner_ad_video")) {
                            msg.what = 92;
                        }
                        // The bean travels in obj; the handler cases cast it back to PlayFileBean.
                        msg.obj = pfb;
                        handle.sendMessage(msg);

                        i++;
                        if (i != list.size() && i > list.size()) {
                        }
                    }
                } else {
                    // An empty result posts code 5 so the fallback image is shown instead of a
                    // blank screen.
                    handle.sendEmptyMessage(5);
                }
            }
        }).start();
    }

}
