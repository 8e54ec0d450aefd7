/*
 * Shows the files of the current ad_id on a screen split into four slots, each an ImageView
 * stacked with a VideoView, as pictures or videos. onResume binds the eight views in setview and
 * calls therd, whose worker thread queries the DAO and posts one message per file to handle, which
 * fills the slot named by the file's position. Message codes are 1 for an image, 2 for a video, 3
 * to hide and 8 to mark failed a slot's cover image, 5 and 6/7 for placeholders on all slots, and
 * 4 for a full stop and restart. onStop and onDestroyView clear the worker flags, stop the players
 * and drop the view fields, so most handler cases check those fields for null before use.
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

/**
 * Slots are bound in setview and changed only through handle; the inflated view field survives
 * onDestroyView while the eight slot fields do not.
 */
public class FourScreenFragment1 extends BaseFragment {
    protected static final String TAG = FourScreenFragment1.class.getSimpleName();
    private View view;
    private VideoView videoview1;
    private VideoView videoview2;
    private VideoView videoview3;
    private VideoView videoview4;
    private ImageView imageview1;
    private ImageView imageview2;
    private ImageView imageview3;
    private ImageView imageview4;
    /**
     * Read from Utlis in onStart; an empty value keeps onResume from binding views or starting a
     * worker.
     */
    private String ad_id = null;
    private AdvertiseMentDao advertisementdao;
    private int screenWidth;// 屏幕的宽
    private int screenHeight;// 屏幕的高
    /**
     * Most recent player made by case 2; every one is also in videocaches.
     */
    private VideoCache videocache;
    private List<VideoCache> videocaches = new ArrayList<VideoCache>();
    private ImageCache imgcache;
    /**
     * Bean of the last video handled by case 2; case 1 uses its own local instead.
     */
    private PlayFileBean pfb;
    private HandlerThread handlerThread;
    /**
     * flag ends the worker loop after its first batch, and flagb is cleared only by onStop and
     * onDestroyView; both are volatile because the worker reads them while lifecycle methods write
     * them.
     */
    private volatile boolean flag = true;
    private volatile boolean flagb = true;
    /**
     * Generation counter: each therd call raises it and its worker keeps the new value, so an
     * older worker sees a mismatch and leaves its loop.
     */
    private volatile int therds;
    /**
     * Replaced by the worker with the DAO result and read by that worker.
     */
    private List<PlayFileBean> list = new ArrayList<PlayFileBean>();

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, and all view changes from the worker go through it. Codes not listed,
     * including the 0 left for a file whose type is neither img nor video, fall through and are
     * ignored.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // The slot comes with the message, in msg.arg1. msg.obj replaces that slot's
                    // ImageView field before it is hidden.
                    if (msg.arg1 == 1) {
                        imageview1 = (ImageView) msg.obj;
                        imageview1.setVisibility(View.GONE);
                    } else if (msg.arg1 == 2) {
                        imageview2 = (ImageView) msg.obj;
                        imageview2.setVisibility(View.GONE);
                    } else if (msg.arg1 == 3) {
                        imageview3 = (ImageView) msg.obj;
                        imageview3.setVisibility(View.GONE);
                    } else if (msg.arg1 == 4) {
                        imageview4 = (ImageView) msg.obj;
                        imageview4.setVisibility(View.GONE);
                    }
                    break;
                case 8:
                    // Same slot mapping as case 3, but the slot's image is shown with the failed
                    // picture instead of hidden.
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
                    } else if (msg.arg1 == 4) {
                        imageview4 = (ImageView) msg.obj;
                        imageview4.setVisibility(View.VISIBLE);
                        imageview4.setImageResource(R.drawable.failed);
                    }
                    break;
                case 4:
                    // Replays the lifecycle by hand: onStop stops players and the worker,
                    // onDestroyView drops the view fields, onStart reloads ad_id, and onResume
                    // rebinds the views from the kept layout and starts a fresh worker. The order
                    // matters, because setview in onResume is what restores the fields
                    // onDestroyView nulled.
                    onStop();
                    onDestroyView();
                    onStart();
                    onResume();
                    break;
                case 5:
                    // Uses all eight views, so it is skipped unless setview has bound them since
                    // the last onDestroyView.
                    if (imageview1 != null && videoview1 != null && imageview2 != null && videoview2 != null
                            && imageview3 != null && videoview3 != null && imageview4 != null && videoview4 != null) {
                        imageview1.setVisibility(View.VISIBLE);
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
                // Shows the load picture in every bound slot and hides the videos; each view is
                // checked on its own, unlike case 5, which needs all eight.
                case 7:
                    if (videoview1 != null) {
                        videoview1.setVisibility(View.GONE);
                    }
                    if (videoview2 != null) {
                        videoview2.setVisibility(View.GONE);
                    }
                    if (videoview3 != null) {
                        videoview3.setVisibility(View.GONE);
                    }
                    if (videoview4 != null) {
                        videoview4.setVisibility(View.GONE);
                    }
                    if (imageview1 != null) {
                        imageview1.setVisibility(View.VISIBLE);
                        imageview1.setImageResource(R.drawable.load);
                    }
                    if (imageview2 != null) {
                        imageview2.setVisibility(View.VISIBLE);
                        imageview2.setImageResource(R.drawable.load);
                    }
                    if (imageview3 != null) {
                        imageview3.setVisibility(View.VISIBLE);
                        imageview3.setImageResource(R.drawable.load);
                    }
                    if (imageview4 != null) {
                        imageview4.setVisibility(View.VISIBLE);
                        imageview4.setImageResource(R.drawable.load);
                    }
                    break;
                case 1: {
                    PlayFileBean pfb = (PlayFileBean) msg.obj;
                    // The slot comes from the bean's position string, "0" to "3", not from its
                    // index in the batch; any other position is ignored.
                    switch (pfb.getPosition()) {
                        case "0":
                            if (imageview1 != null) {
                                imageview1.setVisibility(View.VISIBLE);
                                imageview1.setImageResource(R.drawable.load);
                                imageview1.setScaleType(ImageView.ScaleType.FIT_XY);
                                // A new ImageCache per message is given the file's media and then
                                // handed the slot's view through setimage.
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
                            if (imageview3 != null) {
                                imageview3.setVisibility(View.VISIBLE);
                                imageview3.setImageResource(R.drawable.load);
                                imageview3.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
                                imgcache.setimage(imageview3);
                            }
                            break;
                        case "3":
                            if (imageview4 != null) {
                                // Slot four alone also hides its VideoView before showing the
                                // image; the other three leave theirs as they are.
                                videoview4.setVisibility(View.GONE);
                                imageview4.setVisibility(View.VISIBLE);
                                imageview4.setImageResource(R.drawable.load);
                                imageview4.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageCache imgcache = new ImageCache(getActivity(), pfb.getMedia());
                                imgcache.setimage(imageview4);
                            }
                            break;
                    }
                    break;
                }
                case 2:
                    pfb = (PlayFileBean) msg.obj;
                    // Same position mapping as case 1; the slot number given to VideoCache is the
                    // position plus one.
                    switch (pfb.getPosition()) {
                        case "0":
                            Log.d("gupu", "four33333333msg.what2+Position():0");
                            if (videoview1 != null && imageview1 != null) {
                                imageview1.setVisibility(View.VISIBLE);// 视频未加载之前显示的图片
                                imageview1.setImageResource(R.drawable.load);
                                videoview1.setVisibility(View.VISIBLE);
                                // The VideoView gets the display size measured in setview and is
                                // pinned to all four parent edges.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,
                                        screenHeight);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview1.setLayoutParams(layoutParams);// 把计算好的布局RelativeLayout.LayoutParams设置到VideoView
                                // Every started VideoCache is kept in videocaches, so onStop
                                // stops them all. The last argument, 1 to 4, comes back with
                                // messages 3 and 8 as msg.arg1.
                                videocache = new VideoCache(getActivity(), videoview1, pfb.getMedia(), imageview1, handle, 1);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                        case "1":
                            Log.d("gupu", "four33333333msg.what2+Position():1");
                            if (videoview2 != null && imageview2 != null) {
                                imageview2.setVisibility(View.VISIBLE);// 视频未加载之前显示的图片
                                imageview2.setImageResource(R.drawable.load);
                                videoview2.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,
                                        screenHeight);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview2.setLayoutParams(layoutParams);// 把计算好的布局RelativeLayout.LayoutParams设置到VideoView
                                videocache = new VideoCache(getActivity(), videoview2, pfb.getMedia(), imageview2, handle, 2);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                        case "2":
                            Log.d("gupu", "four33333333msg.what2+Position():2");
                            if (videoview3 != null && imageview3 != null) {
                                imageview3.setVisibility(View.VISIBLE);// 视频未加载之前显示的图片
                                imageview3.setImageResource(R.drawable.load);
                                videoview3.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,
                                        screenHeight);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview3.setLayoutParams(layoutParams);// 把计算好的布局RelativeLayout.LayoutParams设置到VideoView
                                videocache = new VideoCache(getActivity(), videoview3, pfb.getMedia(), imageview3, handle, 3);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                        case "3":
                            Log.d("gupu", "four33333333msg.what2+Position():3");
                            if (videoview4 != null && imageview4 != null) {
                                imageview4.setVisibility(View.VISIBLE);// 视频未加载之前显示的图片
                                imageview4.setImageResource(R.drawable.load);
                                videoview4.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,
                                        screenHeight);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview4.setLayoutParams(layoutParams);// 把计算好的布局RelativeLayout.LayoutParams设置到VideoView
                                videocache = new VideoCache(getActivity(), videoview4, pfb.getMedia(), imageview4, handle, 4);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {// 创建时调用，做一些初始化工作
        super.onCreate(savedInstanceState);
        handlerThread = new HandlerThread("");
        handlerThread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container the fragment is not placed in a layout, so no view is built.
        if (container == null) {
            return null;
        }
        // The layout is inflated once per fragment instance; later calls, such as after
        // onDestroyView, return the same view, and setview looks up its children again.
        if (view == null) {

            // JM6 and A83 share the a83 layout, the listed RK3128, A20, R69, YunBo and TV values
            // use the a20 layout, and any other value gets four_screen_1.
            if (GlobalUtil.systemAppEnum == AppEnum.JM6) {
                view = inflater.inflate(R.layout.four_screen_1_a83, container, false);
            } else if (GlobalUtil.systemAppEnum == AppEnum.A83) {
                view = inflater.inflate(R.layout.four_screen_1_a83, container, false);
            } else if (GlobalUtil.systemAppEnum == AppEnum.RK3128 || GlobalUtil.systemAppEnum == AppEnum.RK3128New || GlobalUtil.systemAppEnum == AppEnum.A20 ||
                    GlobalUtil.systemAppEnum == AppEnum.A20Alone || GlobalUtil.systemAppEnum == AppEnum.A20AloneFileLG || GlobalUtil.systemAppEnum == AppEnum.A20AloneTime ||
                    GlobalUtil.systemAppEnum == AppEnum.R69 || GlobalUtil.systemAppEnum == AppEnum.R69Small || GlobalUtil.systemAppEnum == AppEnum.YunBo || GlobalUtil.systemAppEnum == AppEnum.TV) {
                view = inflater.inflate(R.layout.four_screen_1_a20, container, false);
            } else {
                view = inflater.inflate(R.layout.four_screen_1, container, false);
            }

            // These sizes are measured again in setview before any video uses them.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Log.d("dome", "44444111111:");
            screenWidth = dm.widthPixels;// 屏幕宽(像素，如：480px)
            screenHeight = dm.heightPixels;
            initView();
        }
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();

        // Copied on each start, so the restart in case 4 picks up a changed Utlis.ad_id.
        ad_id = Utlis.ad_id;
        Log.e(TAG, "onStart");
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        Log.d("gupu", "onResume44444");
        // With an empty id no views are bound and no worker runs, so the handler cases that need
        // the fields do nothing.
        if (!ad_id.isEmpty())
            setview();
        super.onResume();

    }

    @Override
    public void onStop() {

        super.onStop();
        // Clearing the flags makes a running worker leave its loop at its next check, and the same
        // holds for one whose DAO query is still running.
        flagb = false;
        flag = false;
        for (VideoCache cache : videocaches) {
            cache.stopplay();
        }
        // Clearing the list means a later onStop, such as the one in case 4, does not stop the
        // same players again.
        videocaches.clear();
        Log.e(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        // Nulling the slot fields makes the guarded handler cases skip messages that arrive after
        // teardown, until setview binds the views again.
        flagb = false;
        flag = false;
        videoview1 = null;
        videoview2 = null;
        videoview3 = null;
        videoview4 = null;
        imageview1 = null;
        imageview2 = null;
        imageview3 = null;
        imageview4 = null;
        videocache = null;
        Log.e(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the thread started in onCreate.
        handlerThread.quit();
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
        Log.e(TAG, "onDetach");
    }

    /**
     * Runs once per inflation from onCreateView; the three hooks it calls are empty here.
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
        // Display size is read again here because case 2 sizes each VideoView from these fields.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A new DAO is made on every call, from the context field BaseFragment provides.
        advertisementdao = new AdvertiseMentDao(context);
        screenWidth = dm.widthPixels;// 屏幕宽(像素，如：480px)
        screenHeight = dm.heightPixels;
        // Each slot's two views are looked up by id in the kept layout; therd must run after this,
        // since handle's cases read these fields.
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

    /**
     * Starts a worker thread that loads the files for ad_id and posts them to handle in batches of
     * up to four. It ends after the first batch, when onStop or onDestroyView clears flagb, or when
     * a newer call starts another worker. The flags are raised here, on the main thread, so a stop
     * during the query holds.
     */
    public void therd() {
        // Raised here before the thread starts, so the new worker does not begin with flags left
        // cleared by an earlier onStop.
        flagb = true;
        flag = true;
        // Two resumes in a row: the first worker holds 1 and the second 2, so once therds is 2 the
        // first fails the mine check and stops.
        final int mine = ++therds;

        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // The query runs on this worker thread, and its result replaces the list field.
                list = advertisementdao.getplayflieid(ad_id);
                if (list.size() != 0) {
                    while (flagb && flag && mine == therds) {
                        if (flag) {
                            // 每批最多发送四个播放文件
                            int tme;
                            // Fewer than four files: all of them are sent, after message 5 has put
                            // the yunbo2 picture on every slot. handle takes messages in order, so
                            // the placeholder is drawn first and then replaced in the slots the
                            // files name; with two files at positions 0 and 1, the third and
                            // fourth slots keep it.
                            if (list.size() < 4) {
                                tme = list.size();
                                handle.sendEmptyMessage(5);
                            } else {
                                // Four or more files: i is 0 on the only pass, so files 0 to 3 are
                                // sent; with six files, files 4 and 5 are not sent by this worker.
                                tme = i + 4;
                            }
                            for (int j = i; j < tme; j++) {
                                PlayFileBean pfb = list.get(j);
                                Message msg = new Message();
                                // A type other than img or video leaves what at 0, which handle
                                // ignores.
                                if (pfb.getType().equals("img")) {
                                    msg.what = 1;
                                } else if (pfb.getType().equals("video")) {
                                    msg.what = 2;
                                }
                                msg.obj = pfb;
                                handle.sendMessage(msg);
                            }
                            // A false flag ends the loop.
                            flag = false;
                            // i advances by four and goes back to 0 at or past the end: with six
                            // files it stays 4, and with eight it becomes 0.
                            i += 4;
                            if (i == list.size() || i > list.size()) {
                                i = 0;
                            }
                        }
                    }
                } else {
                    // No files: all four slots get the yunbo2 placeholder and the loop never runs.
                    handle.sendEmptyMessage(5);
                }
            }
        }).start();
    }
}
