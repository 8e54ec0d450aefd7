/*
 * Plays a four-tile advertising screen, where each tile pairs an image view with a video view from
 * the four_screen layout. Once the fragment resumes with a non-empty ad id, setview binds the
 * eight views and therd starts a worker thread. The worker loads the play files for that id
 * through the DAO and posts one message per file to the handler. The handler runs on the looper of
 * the thread that created it and routes each file by its position "0" to "3" to a tile, drawing
 * images with ImageCache and playing videos with VideoCache, which report back through messages 3
 * and 8. onStop and onDestroyView end the worker, stop the video caches and drop the view
 * references, and message 4 replays those lifecycle calls to reload the tiles.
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

public class FourScreenFragment extends BaseFragment {
    protected static final String TAG = FourScreenFragment.class.getSimpleName();


    private VideoView videoview1;
    private VideoView videoview2;
    private VideoView videoview3;
    private VideoView videoview4;
    private View view;
    private VideoCache videocache;
    /**
     * Every VideoCache started by message 2 is added here so onStop can stop and clear them all;
     * videocache only points at the most recent one.
     */
    private List<VideoCache> videocaches = new ArrayList<VideoCache>();
    private ImageCache imgcache;
    private AdvertiseMentDao advertisementdao;
    /**
     * Copied from Utlis.ad_id in onStart; onResume only loads the tiles when it is non-empty.
     */
    private String ad_id = null;
    /**
     * Screen size in pixels, read in onCreateView and again in setview, and used as the width and
     * height of each video view's layout params.
     */
    private int screenWidth;
    private int screenHeight;
    private ImageView imageview1;
    private ImageView imageview2;
    private ImageView imageview3;
    private ImageView imageview4;
    /**
     * The worker thread reads both in its loop condition, hence volatile; therd sets them true,
     * and onStop and onDestroyView set them false to end the loop.
     */
    private volatile boolean flag = true;
    private volatile boolean flagb = true;
    /**
     * Counts calls to therd; each worker keeps the number it was started with and stops looping
     * once a newer call has moved this past it.
     */
    private volatile int therds;
    /**
     * Replaced by the worker thread with the DAO result for ad_id.
     */
    private List<PlayFileBean> list = new ArrayList<PlayFileBean>();
    private PlayFileBean pfb;
    private HandlerThread mHandlerThread;

    /**
     * Makes every view change for the tiles. Codes 1 and 2 carry a PlayFileBean whose position
     * picks the tile, and 3 and 8 carry a tile number in arg1 with an ImageView in obj. Code 4
     * reloads, and 5, 6 and 7 reset all tiles. Any other what value falls to default and is
     * ignored, including 0, which the worker sends for a file whose type is neither img nor video.
     */
    Handler handle = new Handler() {


        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    // Image file: the tile shows the load drawable, stretched with FIT_XY, until
                    // ImageCache sets the media on it. A position outside "0" to "3" matches no
                    // case, and a tile whose image view is null, before setview or after
                    // onDestroyView, is skipped.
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
                                // Only this tile also hides its video view before showing the
                                // image.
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
                    // Video file: it is stored in the pfb field rather than a local. The tile's
                    // image keeps the load drawable over the video until message 3 for this tile
                    // hides it, or message 8 replaces it with the failed drawable.
                    pfb = (PlayFileBean) msg.obj;
                    switch (pfb.getPosition()) {

                        case "0":
                            Log.d("gupu", "four33333333" + "msg.what2+Position():0");


                            if (videoview1 != null && imageview1 != null) {
                                imageview1.setVisibility(View.VISIBLE);
                                imageview1.setImageResource(R.drawable.load);
                                videoview1.setVisibility(View.VISIBLE);

                                // The video view is given the screen size read in setview and
                                // aligned to all four edges of its parent.
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                        screenWidth, screenHeight);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                                videoview1.setLayoutParams(params1);
                                // The tile number 1 to 4 passed here comes back with messages 3
                                // and 8 as msg.arg1. Each cache is kept in videocaches, so onStop
                                // stops every one created.
                                videocache = new VideoCache(getActivity(), videoview1, pfb.getMedia(), imageview1, handle, 1);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }


                            break;

                        case "1":
                            Log.d("gupu", "four33333333" + "msg.what2+Position():1");

                            if (videoview2 != null && imageview2 != null) {
                                imageview2.setVisibility(View.VISIBLE);
                                imageview2.setImageResource(R.drawable.load);
                                videoview2.setVisibility(View.VISIBLE);

                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                        screenWidth, screenHeight);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview2.setLayoutParams(params1);
                                videocache = new VideoCache(getActivity(), videoview2, pfb.getMedia(), imageview2, handle, 2);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }

                            break;
                        case "2":

                            Log.d("gupu", "four33333333" + "msg.what2+Position():2");


                            if (videoview3 != null && imageview3 != null) {
                                imageview3.setVisibility(View.VISIBLE);
                                imageview3.setImageResource(R.drawable.load);
                                videoview3.setVisibility(View.VISIBLE);


                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                        screenWidth, screenHeight);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview3.setLayoutParams(params1);
                                videocache = new VideoCache(getActivity(), videoview3, pfb.getMedia(), imageview3, handle, 3);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }

                            break;
                        case "3":
                            Log.d("gupu", "four33333333" + "msg.what2+Position():3");


                            if (videoview4 != null && imageview4 != null) {

                                imageview4.setVisibility(View.VISIBLE);
                                imageview4.setImageResource(R.drawable.load);
                                videoview4.setVisibility(View.VISIBLE);


                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                        screenWidth, screenHeight);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                videoview4.setLayoutParams(params1);
                                videocache = new VideoCache(getActivity(), videoview4, pfb.getMedia(), imageview4, handle, 4);
                                videocaches.add(videocache);
                                videocache.startplay();
                            }
                            break;


                    }
                    break;

                case 3:
                    // The tile comes with the message, in msg.arg1. msg.obj also replaces the field
                    // for that tile.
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
                case 4:
                    // Reloads the tiles by replaying the lifecycle. onStop ends the worker and
                    // stops every video cache, and onDestroyView clears the view fields. onStart
                    // rereads ad_id from Utlis, and onResume rebinds the views from the kept
                    // layout and starts a new worker when the id is non-empty.
                    onStop();
                    onDestroyView();
                    onStart();
                    onResume();

                    break;
                case 5:

                    // Skipped unless setview has bound all eight views. The worker sends this when
                    // the list is empty or shorter than four, which leaves unused tiles on this
                    // image.
                    if (imageview1 != null && videoview1 != null && imageview2 != null && videoview2 != null
                            && imageview3 != null && videoview3 != null && imageview4 != null && videoview4 != null) {
                        // yunbo2 goes on every tile and every video is hidden. With a two-file
                        // list, this message is queued before the two file messages, so the two
                        // tiles named by those files' positions are redrawn afterwards while the
                        // other two keep this image.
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
                case 7:
                    // Hides every bound video and puts the load drawable on every bound image.
                    // Each view is checked for null, so tiles whose views have been cleared are
                    // left alone.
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

                case 8:

                    // Shows the failed drawable on the tile given by arg1, again taking the
                    // ImageView from msg.obj; an arg1 outside 1 to 4 changes nothing.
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
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mHandlerThread = new HandlerThread("");
        mHandlerThread.start();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Without a container there is nothing to attach to, so no view is created.
        if (container == null) {

            return null;
        }
        // The inflated layout is kept in view and reused on later calls, so the screen size is
        // read and initView runs only on the first inflation. onDestroyView does not clear view,
        // which lets setview find the same tiles again after message 4.
        if (view == null) {
            view = inflater.inflate(R.layout.four_screen, container, false);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Log.d("dome", "4444411111" + "1:");
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            initView();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // ad_id is read again on each start, so a reload through message 4 picks up a changed id.
        ad_id = Utlis.ad_id;
        Log.e("FourScreenFragment", "onStart");
    }

    @Override
    public void onResume() {


        Log.e("FourScreenFragment", "onResume");
        Log.d("gupu", "onResume44444");
        // With an empty id the views stay as inflated and no worker starts.
        if (!ad_id.isEmpty()) {
            setview();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing either flag ends the worker's loop at its next check. Clearing the list after
        // stopping each cache means a later onStop, such as the one message 4 triggers, does not
        // stop the same caches twice.
        flagb = false;
        flag = false;

            for (VideoCache cache : videocaches) {
                cache.stopplay();
            }
            videocaches.clear();

        Log.e("FourScreenFragment", "onStop");
    }

    @Override
    public void onDestroyView() {
        flagb = false;
        flag = false;
        // With these fields null, the handler's null checks skip messages 1, 2, 5, 6 and 7 until
        // setview binds the views again.
        videoview1 = null;
        videoview2 = null;
        videoview3 = null;
        videoview4 = null;
        imageview1 = null;
        imageview2 = null;
        imageview3 = null;
        imageview4 = null;

        videocache = null;
        Log.e("FourScreenFragment", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandlerThread.quit();

        Log.e("FourScreenFragment", "onDestroy");

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        Log.e("FourScreenFragment", "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Log.e("FourScreenFragment", "onDetach");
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
     * Runs the three layout hooks, once, on the first inflation; in this class all three are
     * empty.
     */
    private void initView() {
        Log.d("dome", "4444411111" + "222:");
        loadViewLayout();
        findViewById();
        setListener();
    }

    private void setview() {

        // The screen size is read again on each resume, so the video layout params match the
        // display at that time.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        advertisementdao = new AdvertiseMentDao(context);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The tile fields are rebound from the kept layout on every resume, undoing the nulls set
        // by onDestroyView.
        imageview1 = (ImageView) view.findViewById(R.id.imageview1);
        videoview1 = (VideoView) view.findViewById(R.id.meidaSurfaceview1);
        imageview2 = (ImageView) view.findViewById(R.id.imageview2);
        videoview2 = (VideoView) view.findViewById(R.id.meidaSurfaceview2);
        imageview3 = (ImageView) view.findViewById(R.id.imageview3);
        videoview3 = (VideoView) view.findViewById(R.id.meidaSurfaceview3);
        imageview4 = (ImageView) view.findViewById(R.id.imageview4);
        videoview4 = (VideoView) view.findViewById(R.id.meidaSurfaceview4);
        // therd needs ad_id, advertisementdao and the view fields set above, and its worker reads
        // the first two directly.
        therd();
    }

    /**
     * Starts a new worker thread per call. The DAO lookup runs off the main thread, and all view
     * work goes through the handler. The flags are raised here, on the main thread, so a stop
     * during the lookup holds, and a newer call ends the older worker.
     */
    public void therd() {
        flagb = true;
        flag = true;
        // mine takes the incremented counter: the first call gets 1 and a second call gets 2,
        // after which the first worker's mine == therds check fails.
        final int mine = ++therds;

        new Thread(new Runnable() {
            Message msg;

            @Override
            public void run() {
                // Runs on the worker thread; the list field is replaced with the result before any
                // message is sent.
                list = advertisementdao.getplayflieid(ad_id);
                int i = 0;

                // An empty list sends only message 5, which puts the placeholder on all four
                // tiles.
                if (list.size() != 0) {
                    // Each time flag is set, post the next group of up to four files to the handler
                    while (flagb && flag && mine == therds) {
                        if (flag) {
                            int num = 0;
                            // With fewer than four files, message 5 goes first and then every file
                            // is sent: with two files num is 2, so files 0 and 1 follow the reset.
                            // Otherwise num caps the batch at four: with six files and i at 0, num
                            // is min(4, 6) = 4, so files 0 to 3 are posted.
                            if (list.size() < 4) {
                                num = list.size();
                                handle.sendEmptyMessage(5);

                            } else {
                                num = Math.min(i + 4, list.size());
                            }
                            for (int j = i; j < num; j++) {
                                PlayFileBean pfb = list.get(j);
                                msg = new Message();
                                // Each file gets a fresh Message. A type other than img or video
                                // leaves what at 0, which the handler ignores, but the message is
                                // still sent.
                                if (pfb.getType().equals("img")) {
                                    msg.what = 1;
                                } else if (pfb.getType().equals("video")) {
                                    msg.what = 2;
                                }
                                // The handler picks the tile from the file's own position, not
                                // from its index j in the list.
                                msg.obj = pfb;
                                handle.sendMessage(msg);
                            }
                            // Only one batch is posted per time flag becomes true. therd sets it
                            // true once before starting this thread, so the loop ends here.
                            flag = false;
                            // i moves on by four and wraps to 0 once it reaches or passes the list
                            // size: six files give i = 4, and four files give 4 and then 0.
                            i = i + 4;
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
