/*
 * Plays up to two advertisement media items at once, each in a slot made of an ImageView
 * placeholder and a VideoView. When the fragment resumes with a non-empty ad id from Utlis,
 * setview looks up the slot views and therd starts a worker thread. That thread reads the
 * play-file list from AdvertiseMentDao and posts one message per item to the Handler. The Handler
 * fills the slot named by each item's position with an image through ImageCache or a video through
 * VideoCache, and VideoCache replies with messages 3 and 8. onStop and onDestroyView clear the run
 * flags, stop every VideoCache and drop the view references, so later image, video and background
 * messages are skipped.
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

public  class TwoScreenFragment169 extends BaseFragment{
    protected static final String TAG = TwoScreenFragment169.class.getSimpleName();
    /**
     * Copied from Utlis.ad_id in onStart; onResume only starts loading when it is non-empty.
     */
    private String ad_id = null;
    //视频控件
    private VideoView videoview1;
    private VideoView videoview2;
    private View view;
    /**
     * Full display size in pixels, read in onCreateView and again in setview; each video slot is
     * sized to it.
     */
    private int screenWidth;
    private int screenHeight;
    private ImageView imageview1;
    private ImageView imageview2;
    /**
     * flag and flagb both gate the worker loop in therd; onStop and onDestroyView clear them to
     * stop a running worker, and therd sets them again.
     */
    private volatile boolean flag = true;
    private volatile boolean flagb = true;
    /**
     * Generation counter: each therd call takes the next value, and a worker keeps looping only
     * while its own value is still the latest.
     */
    private volatile int therds;
    /**
     * Set by message 2 from the item it plays; message 1 uses a local of the same name instead.
     */
    private PlayFileBean pfb;
    private AdvertiseMentDao advertisementdao;
    /**
     * Replaced by the worker thread with the DAO result for ad_id.
     */
    private List<PlayFileBean> list = new ArrayList<PlayFileBean>();
    private VideoCache videocache;
    /**
     * Every VideoCache started by message 2 is kept here so onStop can stop them all and empty the
     * list.
     */
    private List<VideoCache> videocaches = new ArrayList<VideoCache>();

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment, and
     * messages posted by the worker are applied there. Message codes: 1 image, 2 video, 3 hide a
     * slot's placeholder, 4 rebuild, 5 background, 8 show the failed image.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {//显示图片
                    PlayFileBean pfb = (PlayFileBean) msg.obj;
                    // The item's position string picks the slot: "0" is the first ImageView and
                    // "1" the second; any other value is ignored.
                    switch (pfb.getPosition()) {
                        case "0":
                            // Null once onDestroyView has run, so a message arriving after that is
                            // dropped.
                            if (imageview1 != null) {
                                Log.d("gupu", "two33333333msg.what1_0:");

                                imageview1.setVisibility(View.VISIBLE);
                                // The load drawable stays visible until ImageCache puts the media
                                // into the view.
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
                case 2://显示视频
                    pfb = (PlayFileBean) msg.obj;
                    switch (pfb.getPosition()) {
                        case "0":
                            Log.d("gupu", "two33333333msg.what2+Position():" + "0");
                            // Both views of the slot must still exist; the image view serves as
                            // the placeholder shown over the video until VideoCache reports back.
                            if (videoview1 != null && imageview1 != null) {
                                Log.d("gupu", "sing33333333msg.what2_111111111111000:");
                                imageview1.setVisibility(View.VISIBLE);
                                imageview1.setImageResource(R.drawable.load);
                                videoview1.setVisibility(View.VISIBLE);
                                // The video is sized to the whole display, e.g. 1920 by 1080 on
                                // such a screen, and pinned to all four edges of its
                                // RelativeLayout parent.
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview1.setLayoutParams(layoutParams2);
                                // The last argument tells VideoCache which slot this is; it comes
                                // back as msg.arg1 in messages 3 and 8.
                                videocache = new VideoCache(getActivity(), videoview1, pfb.getMedia(), imageview1, handle, 1);
                                // Registered before playing starts so onStop can stop it.
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                        case "1":
                            Log.d("gupu", "two33333333msg.what2+Position():" + "1");
                            if (videoview2 != null && imageview2 != null) {
                                Log.d("gupu", "sing33333333msg.what2_111111111111111111111:");
                                imageview2.setVisibility(View.VISIBLE);
                                imageview2.setImageResource(R.drawable.load);
                                videoview2.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview2.setLayoutParams(layoutParams2);
                                // Slot number 2 routes this cache's replies to the imageview2
                                // branches of messages 3 and 8.
                                videocache = new VideoCache(getActivity(), videoview2, pfb.getMedia(), imageview2, handle, 2);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;
                    }
                    break;
                case 3://设置Img显示
                    // The slot comes with the message: msg.arg1 is the slot of the VideoCache that
                    // sent it.
                    switch (msg.arg1) {
                        case 1:
                            // The field is reassigned from the message object, the ImageView that
                            // was handed to VideoCache for this slot; there is no null check here.
                            imageview1 = (ImageView) msg.obj;
                            imageview1.setVisibility(View.GONE);
                            break;
                        case 2:
                            imageview2 = (ImageView) msg.obj;
                            imageview2.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case 4:
                    // Runs the lifecycle methods directly to rebuild the screen: onStop stops the
                    // worker and all videos, and onDestroyView drops the view references. onStart
                    // then rereads ad_id, and onResume looks the views up again in the kept root
                    // view and starts a new worker.
                    onStop();
                    onDestroyView();
                    onStart();
                    onResume();
                    break;
                case 5://显示背景
                    // The background needs all four views; if any is gone nothing changes. It is
                    // sent when the list is empty or has one item.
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
                    switch (msg.arg1) {
                        case 1:
                            // Like message 3, but the placeholder stays visible and shows the
                            // failed drawable.
                            imageview1 = (ImageView) msg.obj;
                            imageview1.setVisibility(View.VISIBLE);
                            imageview1.setImageResource(R.drawable.failed);
                            break;
                        case 2:
                            imageview2 = (ImageView) msg.obj;
                            imageview2.setVisibility(View.VISIBLE);
                            imageview2.setImageResource(R.drawable.failed);
                            break;
                    }
                    break;
            }
        }
    };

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nowhere to attach a layout, so no view is made.
        if (container == null) {
            return null;
        }
        // The inflated view is kept in a field and returned again on later calls, so the layout is
        // inflated and initView run only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.two_screen16_9, container, false);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            initView();
        }
        return view;
    }

    private void initView() {
        // These three hooks are empty in this class, so initView has no effect here.
        loadViewLayout();
        findViewById();
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on each start, so a changed ad id is picked up by the next onResume.
        ad_id = Utlis.ad_id;
        Log.e("TwoScreenFragment", "onStart");
    }

    @Override
    public void onResume() {
        Log.e("TwoScreenFragment", "onResume");
        Log.d("gupu", "onResume22222");
        Log.e("TwoScreenFragment", "ad_id:" + ad_id);
        // Nothing is loaded for an empty ad id; the slots keep whatever the layout shows.
        if (!ad_id.isEmpty()) {
            setview();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flags ends the worker loop in therd at its next check.
        flagb = false;
        flag = false;
        for (VideoCache cache : videocaches) {
            cache.stopplay();
        }
        // Emptied so the next round of video messages starts a fresh set.
        videocaches.clear();
        Log.e("TwoScreenFragment", "onStop");
    }

    @Override
    public void onDestroyView() {
        flagb = false;
        flag = false;
        // The nulls make the Handler's null checks skip image, video and background messages that
        // arrive after the views are gone.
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
     * Must run after onCreateView has set view, since the slot views are looked up inside it; the
     * DAO is built from the context field inherited from BaseFragment.
     */
    private void setview() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        advertisementdao = new AdvertiseMentDao(context);

        imageview1 = (ImageView) view.findViewById(R.id.imageview1);
        videoview1 = (VideoView) view.findViewById(R.id.meidaSurfaceview1);
        imageview2 = (ImageView) view.findViewById(R.id.imageview2);
        videoview2 = (VideoView) view.findViewById(R.id.meidaSurfaceview2);
        // The DAO and the views must be in place before the worker starts, because the worker uses
        // advertisementdao at once.
        therd();
    }

    public void therd() {
        // Taken on the calling thread before the worker starts; a later therd call raises therds
        // and makes this worker's loop condition false.
        final int mine = ++therds;
        flagb = true;
        flag = true;

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The database read happens here on the worker thread, not on the Handler's
                // thread.
                list = advertisementdao.getplayflieid(ad_id);
                Log.d("gsdgdsf", "Twoplayflieid:" + list.size());
                int tme = 0;
                if (list.size() != 0) {
                    // The loop runs while flagb and flag are set and no newer worker has been
                    // started, and flag is cleared after the batch, so one batch is sent.
                    for (int i = 0; flagb && flag && mine == therds; ) {
                        if (flag) {
                            // With one item the background message is sent first, so both slots
                            // show the background and then the single item's slot is filled, since
                            // the Handler takes messages in order. Example: a list of 1 gives tme
                            // 1, sends 5, then one message for list.get(0).
                            if (list.size() < 2) {
                                tme = list.size();
                                handle.sendEmptyMessage(5);
                            } else {
                                // With two or more items i is 0, so tme is 2 and only list.get(0)
                                // and list.get(1) are sent. Each still goes to the slot named by
                                // its own position, not by its index.
                                tme = i + 2;
                            }
                            for (int m = i; m < tme; m++) {
                                PlayFileBean pfb = list.get(m);
                                Message msg = new Message();
                                // A type other than "img" or "video" leaves what at 0, which the
                                // Handler has no case for.
                                if (pfb.getType().equals("img")) {
                                    msg.what = 1;
                                } else if (pfb.getType().equals("video")) {
                                    msg.what = 2;
                                }
                                msg.obj = pfb;
                                handle.sendMessage(msg);
                            }
                            flag = false;
                            // Steps to the next pair and wraps to 0 at the end, e.g. size 3 moves
                            // i from 0 to 2, while size 2 moves it to 2, which wraps to 0.
                            i = i + 2;
                            if (i == list.size() || i > list.size()) {
                                i = 0;
                            }
                        }
                    }
                } else if (list.size() == 0) {
                    // An empty list shows the background image in both slots.
                    handle.sendEmptyMessage(5);
                }

            }
        }).start();
    }


}
