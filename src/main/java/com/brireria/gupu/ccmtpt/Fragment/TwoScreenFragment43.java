/*
 * Plays an advertisement in two screen slots, each pairing an ImageView with a VideoView. When
 * onStart has picked up a non-empty ad id from Utlis, onResume looks the views up and starts a
 * worker thread. That worker reads the play list for the id from AdvertiseMentDao and posts each
 * entry to the Handler. The Handler sends each entry by type to an image load or a VideoCache
 * player in the slot named by the entry's position, and also takes status messages whose arg1
 * names slot 1 or 2. onStop and onDestroyView clear the loop flags, stop the started players and
 * null the view fields, so the null checks in the image, video and placeholder cases skip late
 * messages.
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
import com.brireria.gupu.ccmtpt.utlis.ImageCache;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.utlis.VideoCache;

import java.util.ArrayList;
import java.util.List;

public class TwoScreenFragment43 extends BaseFragment {
    protected static final String TAG = TwoScreenFragment43.class.getSimpleName();
    /**
     * Inflated once and kept when the view is created again; setview looks the slot views up from
     * it, even after onDestroyView has nulled the view fields.
     */
    private View view;
    private ImageView imageview1, imageview2;
    private VideoView videoview1, videoview2;
    private String ad_id = null;
    private VideoCache videocache;
    private List<VideoCache> videocaches = new ArrayList<VideoCache>();
    private AdvertiseMentDao advertisementdao;
    private int screenHeight, screenWidth;
    private PlayFileBean pfb;
    /**
     * The worker clears flag after its pass, while flagb is cleared only by onStop and
     * onDestroyView; therd sets both back to true before starting a worker, and both are volatile
     * because the worker thread reads them.
     */
    private volatile boolean flag = true;//标签
    private volatile boolean flagb = true;//标签
    /**
     * Each therd call increments this counter, and a worker whose captured value no longer matches
     * stops looping.
     */
    private volatile int therds;
    /**
     * Replaced on the worker thread by the DAO result; the handler never reads it and gets entries
     * only through msg.obj.
     */
    private List<PlayFileBean> list = new ArrayList<PlayFileBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container nothing is inflated and the fragment has no view.
        if (container == null) {
            return null;
        }
        // An already inflated view is returned as is, so a returning fragment keeps the same
        // layout and skips measuring here.
        if (view == null) {
            view = inflater.inflate(R.layout.two_screen4_3, container, false);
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
        // Read here so that a restart through message 4, which calls onStart again, picks up the
        // current Utlis.ad_id.
        ad_id = Utlis.ad_id;
        Log.e("TwoScreenFragment", "onStart");
    }

    @Override
    public void onResume() {
        Log.e("TwoScreenFragment", "onResume");
        Log.d("gupu", "onResume22222");
        Log.e("TwoScreenFragment", "ad_id:" + ad_id);
        // An empty id leaves the slots as laid out and starts no worker.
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
        // Every player started since the last stop is stopped.
        for (VideoCache cache : videocaches) {
            cache.stopplay();
        }
        videocaches.clear();
        Log.e("TwoScreenFragment", "onStop");
    }

    @Override
    public void onDestroyView() {
        // Clearing both flags ends a running worker's loop. The nulled fields make cases 1, 2 and
        // 5 skip later messages, while cases 3 and 8 take their view from msg.obj instead.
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
     * All three hooks are empty here; the views are looked up in setview instead.
     */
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

    @Override
    protected void setListener() {
    }

    /**
     * The screen size is measured again on each resume because the video cases size a VideoView to
     * the full display.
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
     * Pages through the play list two items per pass on a worker thread, posting each item to the
     * handler. A pass runs only while flag is true and clears it afterwards, which ends the loop,
     * as onStop or onDestroyView clearing flagb does, or a newer worker being started. An empty
     * list posts message 5 instead.
     */
    public void therd() {
        // The counter is advanced before the flags are set, so an older worker still looping sees
        // mine != therds and exits even though flag is true again.
        final int mine = ++therds;
        flagb = true;
        flag = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // The DAO query runs on this worker thread, not on the thread that owns the
                // handler.
                list = advertisementdao.getplayflieid(ad_id);
                Log.d("gsdgdsf", "Twoplayflieid:" + list.size());
                if (list.size() != 0) {
                    while (flagb && flag && mine == therds) {
                        if (flag) {
                            int tme;
                            // With one entry, message 5 is queued first and puts the placeholder
                            // in both slots; the lone entry's message, queued after it, then fills
                            // its own slot.
                            if (list.size() < 2) {
                                tme = list.size();
                                handle.sendEmptyMessage(5);
                            } else {
                                // With two or more entries a pass covers indices i and i+1, and
                                // the j < list.size() bound stops at the end of an odd-sized list.
                                tme = i + 2;
                            }
                            for (int j = i; j < tme && j < list.size(); j++) {
                                PlayFileBean pfb = list.get(j);
                                Message msg = new Message();
                                // An entry whose type is neither img nor video keeps what = 0,
                                // which no handler case takes, so it is dropped.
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
                            // Wraps the index. With 3 entries the first pass posts 0 and 1 and
                            // sets i to 2; a second pass would post only 2, and i becomes 4, which
                            // resets it to 0.
                            if (i == list.size() || i > list.size()) {
                                i = 0;
                            }
                        }
                    }
                } else {
                    // An empty play list shows the placeholder in both slots.
                    handle.sendEmptyMessage(5);
                }
            }
        }).start();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so every branch touches
     * views there; each VideoCache is also given this handler.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PlayFileBean pfb = (PlayFileBean) msg.obj;
                    // Position "0" maps to the slot 1 views and "1" to the slot 2 views; any other
                    // position is ignored.
                    switch (pfb.getPosition()) {
                        case "0":
                            if (imageview1 != null) {
                                Log.d("gupu", "two33333333msg.what1_0:");
                                imageview1.setVisibility(View.VISIBLE);
                                // The load drawable is set first, and then ImageCache is handed
                                // the media and the view to fill.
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
                    // Unlike case 1, this stores the entry in the pfb field rather than a local.
                    pfb = (PlayFileBean) msg.obj;
                    switch (pfb.getPosition()) {
                        case "0":
                            Log.d("gupu", "two33333333msg.what2+Position():0");
                            if (videoview1 != null && imageview1 != null) {
                                Log.d("gupu", "sing33333333msg.what2_111111111111000:");
                                // The image view stays visible with the load drawable over the
                                // video slot; only a message 3 for slot 1 hides it.
                                imageview1.setVisibility(View.VISIBLE);
                                imageview1.setImageResource(R.drawable.load);
                                videoview1.setVisibility(View.VISIBLE);
                                // The VideoView is sized to the full display width and height and
                                // pinned to all four parent edges.
                                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                                mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                                mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                videoview1.setLayoutParams(mParams);
                                // videocache keeps the most recently started VideoCache, and
                                // videocaches all of them, which onStop stops.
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
                                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                                mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                                mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                videoview2.setLayoutParams(mParams);
                                // The trailing 2 matches the arg1 value that cases 3 and 8 treat
                                // as slot 2.
                                videocache = new VideoCache(getActivity(), videoview2, pfb.getMedia(), imageview2, handle, 2);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                    }
                    break;
                case 3:
                    // msg.arg1, the slot of the VideoCache that sent it, picks the slot; the field
                    // is replaced with the view carried in msg.obj.
                    if (msg.arg1 == 1) {
                        imageview1 = (ImageView) msg.obj;
                        imageview1.setVisibility(View.GONE);
                    } else if (msg.arg1 == 2) {
                        imageview2 = (ImageView) msg.obj;
                        imageview2.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    // Restarts the cycle by calling the lifecycle methods directly. Players are
                    // stopped and the view fields nulled, the ad id is read again, and onResume
                    // looks the views up again from the kept layout and starts a new worker.
                    TwoScreenFragment43.this.onStop();
                    TwoScreenFragment43.this.onDestroyView();
                    TwoScreenFragment43.this.onStart();
                    TwoScreenFragment43.this.onResume();
                    break;
                case 5:
                    // Applied only when all four view fields are set, so after onDestroyView it
                    // does nothing.
                    if (imageview1 != null && videoview1 != null && imageview2 != null && videoview2 != null) {
                        imageview1.setVisibility(View.VISIBLE);
                        // Both slots show the yunbo2 drawable and hide their videos, either for an
                        // empty list or ahead of a lone entry.
                        imageview1.setImageResource(R.drawable.yunbo2);
                        videoview1.setVisibility(View.GONE);
                        imageview2.setVisibility(View.VISIBLE);
                        imageview2.setImageResource(R.drawable.yunbo2);
                        videoview2.setVisibility(View.GONE);
                    }
                    break;
                case 8:
                    // As in case 3, the view comes from msg.obj, but here it is shown with the
                    // failed drawable instead of hidden.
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
            }
        }
    };
}
