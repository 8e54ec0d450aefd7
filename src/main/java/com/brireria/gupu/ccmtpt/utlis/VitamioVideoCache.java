/*
 * Vitamio-based player that registers itself as the VideoView's listener, plays the given path
 * directly as a URI, and reports to the owner's Handler with the ImageView as obj. onPrepared
 * sends message 3 and starts. onError restarts once before sending message 8, and onCompletion
 * restarts only when the position has reached the duration, otherwise it sends 8. stopplay nulls
 * the view, which silences later callbacks.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class VitamioVideoCache implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    private VideoView vv;// 播放视频的控件
    private String path;// 文件路径
    private Uri uri;// 解析到的文件路径
    private static int retryCount = 0;// 文件下载失败后重启下载的次数
    private Context context;
    private Handler mHandler;
    private ImageView v ;
    /**
     * The imgtype argument is never stored, so messages from this class leave arg1 at its default
     * 0.
     */
    public VitamioVideoCache(Context context,VideoView vv,String path,ImageView v,Handler mHandler,int imgtype){
        this.context = context;
        this.mHandler = mHandler;
        this.v = v;
        this.vv = vv;
        this.path = path;
        init(path);
    }

    private void init(String path){
        vv.setOnCompletionListener(this);
        vv.setOnErrorListener(this);
        vv.setOnPreparedListener(this);
        // First error raises this to 2 and restarts; the second raises it to 3 and sends message
        // 8.
        errorTime=1;
    }

    //获取文件后进行解析并播放
    public Uri getVideoURI(String path){
        Uri uri;
        // Any non-empty path is parsed unchanged, whether file or network URI; only the empty
        // string yields null.
        if(!"".equalsIgnoreCase(path)){
            uri = Uri.parse(path);
        }else{
            Toast.makeText(context, "文件不存在！播放失败！", 5000).show();
            uri = null;
        }
        return uri;
    }

    //从网上下载file并转换成uri类型，失败时重试
    public Uri geturi(String path,File cachefile){
        // On a null stream or any copy error, control falls through to the retry below and the
        // exception is dropped. After three retries the static counter resets and null is
        // returned.
        InputStream is = Utlis.getHttpURLConnection(path);
        if(is != null){
            try{
                FileOutputStream fos = new FileOutputStream(cachefile);
                byte[] buffer = new byte[1<<19];//定义一个512K的缓存
                int len;
                while((len=is.read(buffer))!=-1){
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
                return Uri.fromFile(cachefile);
            }catch(Exception e){
            }
        }
        Uri uri;
        if(retryCount < 3){
            retryCount++;
            uri  = geturi(path, cachefile);
        }else{
            retryCount = 0;
            uri = null;
        }
        return uri;
    }

    //准备播放
    @Override
    public void onPrepared(MediaPlayer mp) {
        if(vv != null){
            Message message = new Message();
            message.obj = v;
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
                if(errorTime<3){
                    Log.d("dome", "OnErrorListener");
                    // Unlike VideoCache, the restart has no try, so an exception here leaves the
                    // callback.
                    mp.start();
                }else{
                    Message message = new Message();
                    message.obj = v;
                    message.what = 8;
                    mHandler.sendMessage(message);
                    Toast.makeText(context, "视频无法播放", 5000).show();
                    errorTime = 0;
                }
            }
        // Returning true marks the error handled, so onCompletion is not fired for it.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("dome", "OnonCompletion:");
        if (vv != null && mp!=null) {
            Log.e("text", "getDuration:"+mp.getDuration()+",getCurrentPosition:"+ mp.getCurrentPosition());
            // Position (flag 0) and duration (flag 1) both pass through
            // CalendarUtils.getProgramDurationss before the comparison.
            long currentPosition = CalendarUtils.getProgramDurationss(mp
                    .getCurrentPosition(), 0);
            long duration = CalendarUtils.getProgramDurationss(mp
                    .getDuration(), 1);
            Log.e("text", "duration:"+duration+",currentPosition:"+ currentPosition);
            // Reaching the converted duration loops the clip; completion short of it is reported
            // as message 8.
            if(currentPosition >= duration){
                   mp.start();
            }else{
                Log.d("dome", "555555555555OnonCompletion:");
                Message message = new Message();
                message.obj = v;
                message.what = 8;
                mHandler.sendMessage(message);
            }
        } else {
            Log.d("dome", "22222222222OnonCompletion:");
        }
        Log.d("dome", "111111111111OnonCompletion:");
    }

    //开始播放完成
    public void startplay(){
        uri = getVideoURI(path);
        if(uri != null){
            Log.d("dome", "Ogfdgfhgfh1111");
            vv.setVideoURI(uri);
        }else{
            Log.d("dome", "Ogfdgfhgfh22222222");
            Message message = new Message();
            message.obj = v;
            message.what = 8;
            mHandler.sendMessage(message);
            stopplay();
       }
    }

    //停止播放
    public void stopplay(){
        if (vv != null) {
            if (vv.isPlaying())
                vv.stopPlayback();
            // Nulling vv turns later callbacks into no-ops, and startplay on this instance would
            // then throw.
            vv = null;
        }

    }
}
