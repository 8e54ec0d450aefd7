/*
 * Plays an ad's files across three screen slots, each an ImageView over a VideoView. onResume,
 * when the ad_id copied in onStart is non-empty, looks up the slot views and calls therd. therd's
 * worker thread reads the file list from AdvertiseMentDao and posts one message per file to
 * handle. handle runs on the main thread and routes each file by its position string, "0" to "2",
 * to a slot: images go through ImageCache, videos through a VideoCache that reports back with
 * messages 3 and 8. The flags and the therds counter are shared between the main thread and the
 * worker and decide when the worker stops.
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

public class ThreeScreenFragment1 extends BaseFragment {
    protected static final String TAG = ThreeScreenFragment1.class.getSimpleName();
    private String ad_id = null;
    private VideoView videoview1;
    private VideoView videoview2;
    private VideoView videoview3;
    private ImageView imageview1;
    private ImageView imageview2;
    private ImageView imageview3;
    private AdvertiseMentDao advertisementdao;
    private VideoCache videocache;
    /**
     * Holds every VideoCache started by message 2, so onStop can stop them all, while videocache
     * holds only the newest. It is touched only on the main thread, by handle and the lifecycle
     * methods.
     */
    private List<VideoCache> videocaches = new ArrayList<VideoCache>();
    /**
     * Written on the main thread and read by the worker in therd, hence volatile. therd raises it,
     * the worker clears it after one group, and onStop and onDestroyView also clear it.
     */
    private volatile boolean flag = true;
    private volatile boolean flagb = true;
    /**
     * Counts therd calls. Each worker keeps the value it got as mine and leaves its loop once a
     * later call has raised the count.
     */
    private volatile int therds;
    /**
     * Replaced by the worker thread with the DAO result for ad_id, and read only by that worker.
     */
    private List<PlayFileBean> list = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    /**
     * The file of the last video message, set in case 2 of handle and overwritten by each one.
     */
    private PlayFileBean pfb;
    /**
     * Inflated once and kept across view recreations, so onCreateView returns the same view and
     * setview searches it again on each resume.
     */
    private View view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerThread handlerThread = new HandlerThread("");
        handlerThread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null gives the fragment no UI, and view is left unset.
        if (container == null) {
            return null;
        }
        if (view == null) {
            // These board types take the three_screen_1_a20 layout and every other value takes
            // three_screen_1. setview looks up the same six ids in either one.
            if (GlobalUtil.systemAppEnum == AppEnum.RK3128 || GlobalUtil.systemAppEnum == AppEnum.RK3128New || GlobalUtil.systemAppEnum == AppEnum.A83 || GlobalUtil.systemAppEnum == AppEnum.A20 || GlobalUtil.systemAppEnum == AppEnum.A20Alone || GlobalUtil.systemAppEnum == AppEnum.A20AloneFileLG || GlobalUtil.systemAppEnum == AppEnum.A20AloneTime || GlobalUtil.systemAppEnum == AppEnum.R69||GlobalUtil.systemAppEnum == AppEnum.R69Small||GlobalUtil.systemAppEnum == AppEnum.YunBo|| GlobalUtil.systemAppEnum == AppEnum.JM6||GlobalUtil.systemAppEnum == AppEnum.TV) {
                view = inflater.inflate(R.layout.three_screen_1_a20, container, false);
            } else {
                view = inflater.inflate(R.layout.three_screen_1, container, false);
            }

            // initView only calls the three hooks, which are overridden empty here.
            initView();
        }
        return this.view;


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

    @Override
    public void onStart() {
        super.onStart();
        // The copy made here is the value onResume checks, so a change to Utlis.ad_id takes effect
        // on the next start.
        ad_id = Utlis.ad_id;
        Log.e("ThreeScreenFragment", "onStart");
    }

    @Override
    public void onResume() {
        Log.e("ThreeScreenFragment", "onResume");
        Log.d("gupu", "onResume33333");
        Log.e("ThreeScreenFragment", "ad_id:" + ad_id);
        // With an empty ad_id no views are looked up and no worker starts, so the slots keep
        // whatever the layout shows.
        if (!ad_id.isEmpty()) {
            setview();
        }
        super.onResume();

    }


    @Override
    public void onPause() {
        Log.e("ThreeScreenFragment2", "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        // Clearing both flags ends the worker loop at its next check. Every VideoCache started
        // since the last stop is stopped, not only the most recent one.
        flagb = false;
        flag = false;
        for (VideoCache cache : videocaches) {
            cache.stopplay();
        }
        videocaches.clear();
        super.onStop();
        Log.e("ThreeScreenFragment2", "onStop");

    }

    @Override
    public void onDestroyView() {
        // The slot views are nulled here. Messages handled after this are then dropped by the null
        // checks in cases 1, 2 and 5.
        flagb = false;
        flag = false;
        videoview1 = null;
        videoview2 = null;
        videoview3 = null;
        imageview1 = null;
        imageview2 = null;
        imageview3 = null;
        videocache = null;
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

    private void setview() {
        DisplayMetrics dm = new DisplayMetrics();
        // The full display size, which case 2 uses as the video view's width and height.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        advertisementdao = new AdvertiseMentDao(context);
        // The six views are looked up on each resume because onDestroyView nulls these fields
        // while view itself is kept.
        imageview1 = (ImageView) view.findViewById(R.id.imageview1);
        videoview1 = (VideoView) view.findViewById(R.id.meidaSurfaceview1);
        imageview2 = (ImageView) view.findViewById(R.id.imageview2);
        videoview2 = (VideoView) view.findViewById(R.id.meidaSurfaceview2);
        imageview3 = (ImageView) view.findViewById(R.id.imageview3);
        videoview3 = (VideoView) view.findViewById(R.id.meidaSurfaceview3);
        //找到view

        therd();
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the fragment. The worker's messages arrive there in the order they were sent.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An image file: the slot shows the load drawable until ImageCache puts the
                    // media into it. A null slot view means the view was destroyed, and the file
                    // is dropped. A position outside "0" to "2" reaches default and is ignored.
                    PlayFileBean pfb = (PlayFileBean) msg.obj;
                    switch (pfb.getPosition()) {
                        case "0":
                            if (imageview1 != null) {
                                imageview1.setVisibility(View.VISIBLE);
                                imageview1.setImageResource(R.drawable.load);
                                imageview1.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
                                imgcache.setimage(imageview1);
                            }

                            break;
                        case "1":
                            if (imageview2 != null) {
                                imageview2.setVisibility(View.VISIBLE);
                                imageview2.setImageResource(R.drawable.load);
                                imageview2.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
                                imgcache.setimage(imageview2);
                            }

                            break;
                        case "2":
                            if (imageview3!=null){
                                imageview3.setVisibility(View.VISIBLE);
                                imageview3.setImageResource(R.drawable.load);
                                imageview3.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
                                imgcache.setimage(imageview3);
                            }

                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // Stored in the field pfb, not in a local.
                    ThreeScreenFragment1.this.pfb = (PlayFileBean) msg.obj;
                    switch (ThreeScreenFragment1.this.pfb.getPosition()) {
                        case "0":
                            if (videoview1 != null&&imageview1!=null) {
                                Log.d("gupu", "three33333333msg.what2+Position():0");
                                imageview1.setVisibility(View.VISIBLE);
                                imageview1.setImageResource(R.drawable.load);
                                videoview1.setVisibility(View.VISIBLE);
                                // The video is sized to the full display, and the four
                                // ALIGN_PARENT rules pin it to the edges of its parent.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview1.setLayoutParams(layoutParams);
                                // The last argument names the slot. VideoCache sends it back as
                                // msg.arg1 with messages 3 and 8, which pick the image view by it.
                                videocache = new VideoCache(getActivity(), videoview1, ThreeScreenFragment1.this.pfb.getMedia(), imageview1, handle, 1);
                                // Kept in videocaches so onStop can stop it later.
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                        case "1":
                            if (videoview2 != null&&imageview2!=null) {
                                Log.d("gupu", "three33333333msg.what2+Position():1");
                                imageview2.setVisibility(View.VISIBLE);
                                imageview2.setImageResource(R.drawable.load);
                                videoview2.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview2.setLayoutParams(layoutParams);
                                videocache = new VideoCache(getActivity(), videoview2, ThreeScreenFragment1.this.pfb.getMedia(), imageview2, handle, 2);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                        case "2":
                            Log.d("gupu", "three33333333msg.what2+Position():2");
                            if (videoview3 != null&&imageview3!=null) {
                                imageview3.setVisibility(View.VISIBLE);
                                imageview3.setImageResource(R.drawable.load);
                                videoview3.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview3.setLayoutParams(layoutParams);
                                videocache = new VideoCache(getActivity(), videoview3, ThreeScreenFragment1.this.pfb.getMedia(), imageview3, handle, 3);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                        default:
                            break;
                    }

                    break;
                // Hides the cover image of the slot given by msg.arg1. The view itself comes from
                // msg.obj.
                case 3:
                    // There is no null check here. The view is taken from msg.obj, so the field is
                    // set again even after onDestroyView cleared it. An arg1 outside 1 to 3
                    // changes nothing.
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
                case 4:
                    // Runs the stop and resume path in order. onStop stops every VideoCache,
                    // onDestroyView nulls the slot views, and onStart copies ad_id again. onResume
                    // then looks the views up and calls therd, which starts a new worker and
                    // raises therds so that older workers leave their loops.
                    onStop();
                    onDestroyView();
                    onStart();
                    onResume();
                    flag = true;
                    break;
                case 5:
                    // Shows the yunbo2 placeholder in all three slots and hides their video views.
                    // If any of the six views is null, nothing changes.
                    if (imageview1 != null && videoview1 != null && imageview2 != null && videoview2 != null
                            && imageview3 != null && videoview3 != null) {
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
                // Shows the failed image in the slot given by msg.arg1. It has no break
                // and falls into default, which only breaks.
                case 8:
                    // As in case 3, both the view and the slot come from the message, with no null
                    // check on the field.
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
                default:
                    break;
            }

        }
    };

    /**
     * flagb and flag are raised here, on the main thread, before the worker starts, so a stop
     * during its query is not undone. The loop runs while both are set and no newer worker was
     * started. It sends one group, then clears flag, which ends it.
     */
    public void therd() {
        flagb = true;
        flag = true;
        final int mine = ++therds;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int tme;
                // The query runs on the worker thread, off the main thread, and its result
                // replaces list.
                list = advertisementdao.getplayflieid(ad_id);
                // An empty result skips the loop and sends only message 5.
                if (list.size() != 0) {
                    // Sends the files in groups of three, one per screen, while flag is raised
                    for (int i = 0; flagb && flag && mine == therds; ) {
                        if (flag) {
                            // With fewer than three files, message 5 is sent before the files of
                            // the group. Example with 2 files: tme is 2, and handle first shows
                            // yunbo2 in all three slots, then fills the slots named by the two
                            // files. A slot that no file names keeps yunbo2.
                            if (list.size() < 3) {
                                tme = list.size();
                                handle.sendEmptyMessage(5);
                            } else {
                                // Example with 7 files and i = 0: tme is min(3, 7) = 3, so files
                                // 0, 1 and 2 are sent.
                                tme = Math.min(i + 3, list.size());
                            }
                            for (int s = i; s < tme; s++) {
                                PlayFileBean pfb = list.get(s);
                                Message msg = new Message();
                                // A type other than img or video leaves what at 0, which no case
                                // of handle takes, so that file is skipped.
                                if (pfb.getType().equals("img")) {
                                    msg.what = 1;
                                } else if (pfb.getType().equals("video")) {
                                    msg.what = 2;
                                }
                                // The slot comes from the file's position field, not from its
                                // index s in the list.
                                msg.obj = pfb;
                                handle.sendMessage(msg);
                            }
                            flag = false;
                            i = i + 3;
                            // i wraps to 0 once it reaches or passes the end. With 6 files, i goes
                            // from 0 to 3, then 6 becomes 0. With 7 files, 6 stays and 9 becomes
                            // 0.
                            if (i == list.size() || i > list.size()) {
                                i = 0;
                            }
                        }
                    }
                } else {
                    // No files for this ad: every slot gets the yunbo2 placeholder through case 5.
                    handle.sendEmptyMessage(5);
                }

            }
        }).start();
    }

}
