/*
 * Plays a video that must already sit in a local cache directory, picked from GlobalUtil's
 * play-directory settings, and reports progress to its owner through a Handler. The constructor
 * picks the directory and registers this object as the VideoView's prepare, error and completion
 * listener. startplay then resolves the cached file and hands it to the view. The view calls back
 * onPrepared (message 3, then start), onError (one restart, then message 8) and onCompletion
 * (restart, so the clip loops). Every message carries the ImageView as obj and imgtype as arg1,
 * and stopplay nulls the view so that later callbacks do nothing.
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

import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.enums.PlayFileEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 播放本地缓存视频的类
 *
 */

public class VideoCache implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private VideoView vv;// 播放视频的控件
    public int imgtype;// 所在画面，随消息 3/8 的 arg1 送回
    private String path;// 文件路径
    private Uri uri;// 解析到的文件路径
    /**
     * Static, so every instance shares this count; geturi sets it back to 0 only when its retries
     * run out.
     */
    private static int retryCount = 0;// 文件下载失败后重启下载的次数
    private Context context;
    private Handler mHandler;
    private ImageView v;
    private File cache;
    /**
     * Digit that goes into cached file names; it stays 3 only when selectCacheDir matches neither
     * play directory.
     */
    private int filetype = 3;

    public VideoCache(Context context, VideoView vv, String path, ImageView v, Handler mHandler, int imgtype) {
        // Runs before the fields below are assigned; it reads only GlobalUtil and the
        // Action.Address paths, so this order is harmless.
        selectCacheDir();
        this.context = context;
        this.mHandler = mHandler;
        this.v = v;
        this.vv = vv;
        this.path = path;
        this.imgtype = imgtype;
        init(path);
    }

    private void init(String path) {
        vv.setOnCompletionListener(this);
        vv.setOnErrorListener(this);
        vv.setOnPreparedListener(this);
        // Starting at 1 allows onError one restart: the first error raises it to 2 (< 3) and
        // restarts, the second raises it to 3 and gives up.
        errorTime = 1;
    }

    // 根据当前播放目录选择缓存目录和文件类型
    public void selectCacheDir() {
        // With deleteDir set, the directory follows sys_playdir: FileDir1 gives fiie1 with type 1,
        // FileDir2 gives fiie2 with type 0, and any other value leaves cache and filetype
        // unchanged (cache null, type 3 on first call).
        if (GlobalUtil.deleteDir) {
            File cache1 = new File(com.brireria.gupu.ccmtpt.utlis.Action.Address.fiie1);
            File cache2 = new File(com.brireria.gupu.ccmtpt.utlis.Action.Address.fiie2);
            if (GlobalUtil.sys_playdir == PlayFileEnum.FileDir1) {
                cache = cache1;
                filetype = 1;
            } else if (GlobalUtil.sys_playdir == PlayFileEnum.FileDir2) {
                cache = cache2;
                filetype = 0;
            }
        } else {
            File cache1 = new File(com.brireria.gupu.ccmtpt.utlis.Action.Address.fiie1);
            File cache2 = new File(com.brireria.gupu.ccmtpt.utlis.Action.Address.fiie2);
            // Without deleteDir, fiie1 and type 1 are always used.
            cache = cache1;
            filetype = 1;
        }
    }



    //获取文件后进行解析并播放
    public Uri getVideoURI(String path) {
        Uri uri;
        // Name is MD5 of the path, then the filetype digit, then the extension from the last '.';
        // e.g. ".../a.mp4" with filetype 1 gives "<md5>1.mp4". A path with no '.' makes
        // substring(-1) throw.
        String cachefilename = MD5.getMD5(path) + filetype + path.substring(path.lastIndexOf("."));
        File cachefile = new File(cache, cachefilename);
        if (cachefile.exists()) {
            uri = Uri.fromFile(cachefile);
        } else {
            // A missing file is not fetched here; the null return makes startplay send message 8.
            Toast.makeText(context, "文件不存在！播放失败！", 5000).show();
            uri = null;
        }
        return uri;
    }

    //从网上下载file并转换成uri类型
    public Uri geturi(String path, File cachefile) throws Exception {
        // Copies the HTTP stream into cachefile. A null stream triggers up to three recursive
        // retries, after which null is returned and the counter reset. A read or write error is
        // rethrown with its cause text, and try-with-resources closes both streams either way.
        Uri uri = null;
        InputStream is = Utlis.getHttpURLConnection(path);
        if (is != null) {
            try (InputStream in = is; FileOutputStream fos = new FileOutputStream(cachefile)) {
                byte[] buffer = new byte[1 << 19];//定义一个512K的缓存
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                uri = Uri.fromFile(cachefile);
            } catch (Exception e) {
                throw new Exception("文件读取出错，原因：" + e.toString());
            }
        } else {
            if (retryCount < 3) {
                retryCount++;
                uri = geturi(path, cachefile);
            } else retryCount = 0;
        }
        return uri;
    }

    //准备播放
    @Override
    public void onPrepared(MediaPlayer mp) {
        // vv is null after stopplay, so a late prepare callback neither notifies nor starts.
        if (vv != null) {
            // JM6 crops the video to fill the view; every other app type keeps the default
            // scaling.
            if (GlobalUtil.systemAppEnum == AppEnum.JM6) {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            } else if (GlobalUtil.systemAppEnum == AppEnum.JMH2) {
            }
            Message message = new Message();
            message.obj = v;
            message.arg1 = imgtype;
            message.what = 3;
            mHandler.sendMessage(message);
            vv.start();
        }
    }

    private int errorTime = 0;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("dome", "22222222222222OnErrorListenererrorTime:" + errorTime);
        if (vv != null) {
            errorTime++;
            if (errorTime < 3) {
                try {
                    Log.d("dome", "OnErrorListener");
                    mp.start();
                } catch (Exception e) {
                    Toast.makeText(context, "视频播放失败，原因：" + e.getMessage(), 5000).show();
                }
            } else {
                // Past the limit the owner gets message 8 and errorTime drops to 0, so a later
                // error on this instance allows two restarts instead of one.
                Message message = new Message();
                message.obj = v;
                message.arg1 = imgtype;
                message.what = 8;
                mHandler.sendMessage(message);
                Toast.makeText(context, "视频无法播放", 5000).show();
                Log.d("dome", "333333333333333333OnErrorListener+errorTime:" + errorTime);
                errorTime = 0;
            }
            Log.d("dome", "1111111111111OnErrorListenererrorTime:" + errorTime);
        }
        Log.d("dome", "444444444444444444OnErrorListenererrorTime:" + errorTime);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("dome", "OnonCompletion:");
        if (vv != null && mp != null) {
            try {
                // Restarting at completion loops the clip until stopplay; a failing restart is
                // ignored.
                mp.start();
            } catch (Exception e) {

            }
        } else {
            Log.d("dome", "22222222222OnonCompletion:");
        }
        Log.d("dome", "111111111111OnonCompletion:");
    }

    //开始播放完成
    public void startplay() {
        uri = getVideoURI(path);
        if (uri != null) {
            Log.d("dome", "Ogfdgfhgfh1111");
            // setVideoURI begins asynchronous preparation; playback starts only in onPrepared.
            vv.setVideoURI(uri);
        } else {
            Log.d("dome", "Ogfdgfhgfh22222222");
            Message message = new Message();
            message.obj = v;
            message.arg1 = imgtype;
            message.what = 8;
            mHandler.sendMessage(message);
            // After reporting message 8, stopplay nulls vv so any pending callbacks are ignored.
            stopplay();
        }
    }

    //停止播放
    public void stopplay() {
        if (vv != null) {
            if (vv.isPlaying()) {
                vv.stopPlayback();
            }
            // Once nulled, startplay on this instance would throw NullPointerException; playing
            // again needs a new VideoCache.
            vv = null;
        }
    }
}
