/*
 * Plays a live stream in a VideoView and keeps it running. The constructor registers this object
 * as the view's prepared, error and completion listener. startplay parses path and sets it on the
 * view, and onPrepared then sends what 3 with the placeholder and starts playback. onCompletion
 * reconnects to the same uri, and onError retries until a third error, when it sends what 8 and
 * shows a toast. stopplay drops the view, after which every callback does nothing.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * 播放直播流（m3u8 / rtmp）的类
 *
 */

public class LiveVideoCache implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    private VideoView vv;// 播放视频的控件
    private String path;// 直播地址
    /**
     * Set by startplay and reused by every retry and reconnect.
     */
    private Uri uri;// 解析到的直播地址
    private Context context;
    private Handler mHandler;
    private ImageView v;

    public LiveVideoCache(Context context, VideoView vv, String path, ImageView v, Handler mHandler, int imgtype) {
        this.context = context;
        this.mHandler = mHandler;
        this.v = v;
        this.vv = vv;
        this.path = path;
        init(path);
    }

    private void init(String path) {
        vv.setOnCompletionListener(this);
        vv.setOnErrorListener(this);
        vv.setOnPreparedListener(this);
        // Starting at 1, the first error makes it 2 and retries, and the second makes it 3 and
        // gives up. After a give-up it is reset to 0, so later rounds retry twice.
        errorTime = 1;
    }

    //解析直播地址
    public Uri getVideoURI(String path) {
        Uri uri;
        if (!"".equalsIgnoreCase(path)) {
            uri = Uri.parse(path);
        } else {
            Toast.makeText(context, "直播地址不存在！播放失败！", 5000).show();
            uri = null;
        }
        return uri;
    }

    //准备播放
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (vv != null) {
            Message message = new Message();
            message.obj = v;
            message.what = 3;
            mHandler.sendMessage(message);
            // The placeholder message is sent before playback starts.
            vv.start();
        }
    }

    /**
     * Counts errors since the last give-up.
     */
    private int errorTime = 0;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (vv != null) {
            errorTime++;
            if (errorTime < 3) {
                Log.d("dome", "LiveOnErrorListener");
                vv.setVideoURI(uri);
            } else {
                Message message = new Message();
                message.obj = v;
                message.what = 8;
                mHandler.sendMessage(message);
                Toast.makeText(context, "直播无法播放", 5000).show();
                errorTime = 0;
            }
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it, which would reconnect once more.
        return true;
    }

    //直播流中断后重新连接
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (vv != null) {
            // A stream that ends is treated as a drop and loaded again, so playback repeats until
            // stopplay.
            vv.setVideoURI(uri);
        }
    }

    //开始播放
    public void startplay() {
        uri = getVideoURI(path);
        if (uri != null) {
            vv.setVideoURI(uri);
        } else {
            Message message = new Message();
            message.obj = v;
            message.what = 8;
            mHandler.sendMessage(message);
            // With no address, the view is released right after what 8 is posted.
            stopplay();
        }
    }

    //停止播放
    public void stopplay() {
        if (vv != null) {
            // stopPlayback runs only while playing. A stream that is still preparing is not
            // stopped here, but its later callbacks see vv as null and do nothing.
            if (vv.isPlaying()) {
                vv.stopPlayback();
            }
            vv = null;
        }
    }
}
