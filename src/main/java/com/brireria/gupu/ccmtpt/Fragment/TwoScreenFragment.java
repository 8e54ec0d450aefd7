/*
 * Plays advertisement media in two screen slots. Once onStart has read a non-empty ad id, onResume
 * binds two image/video view pairs and starts a worker thread that loads that id's play list from
 * AdvertiseMentDao. The worker posts each item to the handler as an image (what 1) or video (what
 * 2) message, and the item's position, "0" or "1", picks the slot. VideoCache instances report
 * back with what 3 or 8, and what 4 rebuilds everything by replaying the stop/start lifecycle. The
 * volatile flags and the therds counter are shared between the main thread and the worker so that
 * stopping the fragment, or starting a newer worker, ends the older loop.
 */
package com.brireria.gupu.ccmtpt.Fragment;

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

public class TwoScreenFragment extends BaseFragment {

    private VideoView videoview1;
    private VideoView videoview2;
    private int screenHeight;// 屏幕的高
    private int screenWidth;// 屏幕的宽

    private AdvertiseMentDao advertisementdao;
    private ImageView imageview1;
    private ImageView imageview2;
    private String ad_id = null;
    /**
     * The worker clears this after sending its batch, and onStop and onDestroyView clear it too;
     * the worker loop runs only while both this and flagb are set.
     */
    private volatile boolean flag = true;
    /**
     * Cleared only by onStop and onDestroyView, so it tells the worker the fragment has stopped;
     * therd sets it again before starting a new worker.
     */
    private volatile boolean flagb = true;
    /**
     * Generation counter: therd increments it and each worker keeps its own copy, so an older
     * worker stops looping once a newer one has started.
     */
    private volatile int therds;
    private List<PlayFileBean> list = new ArrayList<PlayFileBean>();
    private VideoCache videocache;
    /**
     * Every VideoCache the handler has started, kept so that onStop can stop all of them.
     */
    private List<VideoCache> videocaches = new ArrayList<VideoCache>();
    private View view;
    private PlayFileBean pfb;
    protected static final String TAG = TwoScreenFragment.class.getSimpleName();

    public TwoScreenFragment() {
    }

    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nowhere to attach the layout, so no view is created.
        if (container == null) {
            return null;
        }
        // The inflated view is kept across view recreation; the layout choice and initView happen
        // only on the first inflate, and later calls return the same view.
        if (view == null) {
            // The layout variant depends on the device type in GlobalUtil.systemAppEnum; any value
            // other than JM6 or A83 uses the generic layout.
            if (GlobalUtil.systemAppEnum == AppEnum.JM6) {
                view = inflater.inflate(R.layout.two_screen_jm6, container, false);
            } else if (GlobalUtil.systemAppEnum == AppEnum.A83) {
                view = inflater.inflate(R.layout.two_screen_a83, container, false);
            } else {
                view = inflater.inflate(R.layout.two_screen, container, false);
            }
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            initView();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on every start, so a restart through handler case 4 picks up an ad id that has
        // changed in Utlis since the last run.
        ad_id = Utlis.ad_id;
        Log.e(TAG, "onStart");
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        Log.d("gupu", "onResume22222");
        Log.e(TAG, "ad_id:" + ad_id);
        // Playback is set up only when an ad id is present; an empty id leaves both slots as they
        // were inflated.
        if (!ad_id.isEmpty()) {
            setview();
        }
        super.onResume();

    }


    @Override
    public void onStop() {
        super.onStop();
        // Clearing both flags ends the worker loop at its next check.
        flagb = false;
        flag = false;
        for (VideoCache cache : videocaches) {
            cache.stopplay();
        }
        // Emptied after stopping, so a later onStop does not stop these caches a second time.
        videocaches.clear();
        Log.e(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        flagb = false;
        flag = false;
        // Only the child view references are dropped. The inflated view field is kept, so setview
        // can look the views up again, and the handler's null checks skip image, video and default
        // messages that arrive in between.
        videoview1 = null;
        videoview2 = null;
        imageview1 = null;
        imageview2 = null;
        videocache = null;
        Log.e(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The three hooks run in load, find, listener order; all three are empty here, and the
        // slot views are found later in setview.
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

    /**
     * On every call this re-reads the display size, builds a new DAO, finds the four slot views
     * again in the kept view and starts a fresh worker; it needs onCreateView to have set view
     * first.
     */
    private void setview() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        advertisementdao = new AdvertiseMentDao(context);
        imageview1 = (ImageView) view.findViewById(R.id.imageview1);
        videoview1 = (VideoView) view.findViewById(R.id.meidaSurfaceview1);
        imageview2 = (ImageView) view.findViewById(R.id.imageview2);
        videoview2 = (VideoView) view.findViewById(R.id.meidaSurfaceview2);
        therd();

    }

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that
     * constructs the fragment; the worker only posts messages, and all view changes happen here.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: { // 当前是图片播放
                    PlayFileBean pfb = (PlayFileBean) msg.obj;
                    // Positions other than "0" and "1" match no case, so the item is dropped.
                    switch (pfb.getPosition()) {
                        case "0":
                            if (imageview1 != null) {
                                Log.d("gupu", "two33333333msg.what1_0:");
                                imageview1.setVisibility(View.VISIBLE);
                                imageview1.setImageResource(R.drawable.load);
                                imageview1.setScaleType(ImageView.ScaleType.FIT_XY);
                                // The load placeholder stays visible until ImageCache sets the
                                // real image on the view.
                                ImageCache imgcache = new ImageCache(
                                        getActivity(), pfb.getMedia());
                                imgcache.setimage(imageview1);
                            }

                            break;

                        case "1":
                            if (imageview2 != null) {
                                Log.d("gupu", "two33333333msg.what1_1:");
                                imageview2.setVisibility(View.VISIBLE);
                                imageview2.setImageResource(R.drawable.load);
                                imageview2.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageCache imgcache = new ImageCache(
                                        getActivity(), pfb.getMedia());
                                imgcache.setimage(imageview2);
                            }

                            break;
                    }
                    break;
                }
                case 2:// 当前是视频播放
                    pfb = (PlayFileBean) msg.obj;
                    switch (pfb.getPosition()) {
                        case "0":
                            Log.d("gupu", "two33333333msg.what2+Position():0");
                            if (videoview1 != null && imageview1 != null) {
                                Log.d("gupu", "sing33333333msg.what2_111111111111000:");
                                // The load image covers the slot until the VideoCache for slot 1
                                // reports that it has started (what 3) or failed (what 8).
                                imageview1.setVisibility(View.VISIBLE);
                                imageview1.setImageResource(R.drawable.load);
                                videoview1.setVisibility(View.VISIBLE);
                                // The video is given the full display size measured in setview and
                                // is pinned to all four edges of its RelativeLayout parent.
                                android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                                        screenWidth, screenHeight);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview1.setLayoutParams(layoutParams);
                                // Each video start replaces videocache and is kept in
                                // videocaches, so onStop stops every player started.
                                videocache = new VideoCache(getActivity(),
                                        videoview1, pfb.getMedia(), imageview1,
                                        handle, 1);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;

                        case "1":
                            Log.d("gupu", "two33333333msg.what2+Position():1");
                            // Same steps as slot "0", using the second view pair and slot number
                            // 2.
                            if (videoview2 != null && imageview2 != null) {
                                Log.d("gupu", "sing33333333msg.what2_111111111111111111111:");
                                imageview2.setVisibility(View.VISIBLE);
                                imageview2.setImageResource(R.drawable.load);
                                videoview2.setVisibility(View.VISIBLE);
                                android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                                        screenWidth, screenHeight);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview2.setLayoutParams(layoutParams);
                                videocache = new VideoCache(getActivity(),
                                        videoview2, pfb.getMedia(), imageview2,
                                        handle, 2);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                    }
                    break;

                case 3: // 视频开始播放后隐藏占位图
                    // The slot comes with the message (msg.arg1, the slot of the VideoCache that
                    // sent it), and the ImageView in msg.obj replaces the field for that slot.
                    if (msg.arg1 == 1) {
                        imageview1 = (ImageView) msg.obj;
                        imageview1.setVisibility(View.GONE);
                    } else if (msg.arg1 == 2) {
                        imageview2 = (ImageView) msg.obj;
                        imageview2.setVisibility(View.GONE);
                    }
                    break;

                case 8: // 播放失败时显示失败图
                    // The ImageView comes from msg.obj rather than the field, so this case still
                    // runs after onDestroyView and puts the view back into the field.
                    if (msg.arg1 == 1) {
                        imageview1 = (ImageView) msg.obj;
                        imageview1.setVisibility(View.VISIBLE);
                        imageview1.setImageResource(R.drawable.failed);
                    } else if (msg.arg1 == 2) {
                        imageview2 = (ImageView) msg.obj;
                        imageview2.setVisibility(View.VISIBLE);
                        imageview2.setImageResource(R.drawable.failed);
                    }
                    break;
                case 4: // 重新数据库查找资源
                    // Calls the lifecycle callbacks directly, in stop, destroy-view, start, resume
                    // order. This stops the players and the worker, clears the slot views and
                    // re-reads ad_id; if the id is non-empty, it finds the views again and starts
                    // a new worker that queries the database again.
                    onStop();
                    onDestroyView();
                    onStart();
                    onResume();
                    break;
                // Like the others, this case is skipped once onDestroyView has cleared the views.
                case 5:
                    // Shows the yunbo2 default picture in both slots and hides both videos; the
                    // worker sends this when the play list has fewer than two items.
                    if (imageview1 != null && videoview1 != null && imageview2 != null && videoview2 != null) {
                        imageview1.setVisibility(View.VISIBLE);
                        imageview1
                                .setImageResource(R.drawable.yunbo2);
                        videoview1.setVisibility(View.GONE);
                        imageview2.setVisibility(View.VISIBLE);
                        imageview2
                                .setImageResource(R.drawable.yunbo2);
                        videoview2.setVisibility(View.GONE);
                    }
            }
        }
    };

    public void therd() {
        // Taken on the calling thread before the worker starts, so a second call makes an earlier
        // worker's mine stale and ends that worker's loop.
        final int mine = ++therds;
        flagb = true;
        flag = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // The DAO query runs on this worker thread, not on the handler's thread.
                list = advertisementdao.getplayflieid(ad_id);
                Log.d("gsdgdsf", "Twoplayflieid:" + list.size());
                // An empty list sends only the default-ad message 5.
                if (list.size() != 0) {
                    // The pass sends at most two items and then clears flag, which ends the loop;
                    // onStop or onDestroyView clearing flagb, or a newer worker being started,
                    // ends it before that.
                    while (flagb && flag && mine == therds) {
                        if (flag) {
                            int tme;
                            // Example: with one item, tme = 1, so message 5 is queued first and
                            // item 0 after it; the handler runs them in that order, so the item
                            // replaces the default picture in its own slot.
                            if (list.size() < 2) {
                                tme = list.size();// 总数为小于2条时使用
                                handle.sendEmptyMessage(5);// 两条以下播放默认广告
                            } else {
                                // Example: with five items and i = 0, tme = min(2, 5) = 2, so
                                // items 0 and 1 are sent.
                                tme = Math.min(i + 2, list.size());// 总数为大于2条时使用
                            }

                            for (int j = i; j < tme; j++) {
                                PlayFileBean pfb = list.get(j);
                                Message msg = new Message();
                                // A type other than img or video leaves what at 0, which no
                                // handler case matches.
                                if (pfb.getType().equals("img")) {
                                    msg.what = 1;
                                } else if (pfb.getType().equals("video")) {
                                    msg.what = 2;
                                }
                                msg.obj = pfb;
                                handle.sendMessage(msg);
                            }

                            flag = false;
                            // i moves on to the next pair and wraps to 0 once it reaches or passes
                            // the list size; with two items, i becomes 2, which equals the size,
                            // so it wraps to 0.
                            i += 2;

                            if (i == list.size() || i > list.size()) {
                                i = 0;
                            }
                        }
                    }
                } else {
                    handle.sendEmptyMessage(5);// 两条以下播放默认广告
                }
            }
        }).start();

    }
}
