/*
 * Plays a live web page in a WebView from the tencent smtt sdk. startplay sets a chrome client
 * that sends what 94, with the placeholder ImageView as obj, once loading reaches 100; it then
 * shows the view and loads path. stopplay halts loading, blanks the page and drops both the view
 * and the handler, so one object serves a single play.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 在网页控件中播放网页直播的类
 *
 */

public class LiveCache {

    private Context context;
    private Activity activity;
    private WebView webview;// 播放网页的控件
    private String path;// 网页地址
    private ImageView v;
    private Handler mHandler;
    private int imgtype;

    public LiveCache(Context context, Activity activity, WebView webview, String path, ImageView v, Handler mHandler, int imgtype) {
        this.context = context;
        this.activity = activity;
        this.webview = webview;
        this.path = path;
        this.v = v;
        this.mHandler = mHandler;
        this.imgtype = imgtype;
    }

    //开始播放：网页加载完成后隐藏占位图（94）
    public void startplay() {
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // stopplay sets mHandler to null, so progress reported after stopping sends
                // nothing.
                if (newProgress == 100 && mHandler != null) {
                    Message message = new Message();
                    message.obj = v;
                    message.what = 94;
                    mHandler.sendMessage(message);
                }
            }
        });
        webview.setVisibility(View.VISIBLE);
        webview.loadUrl(path);
    }

    //停止播放
    public void stopplay() {
        if (webview != null) {
            webview.stopLoading();
            // Loading about:blank replaces the page, which also stops its sound and video;
            // stopLoading alone only halts a load in progress.
            webview.loadUrl("about:blank");
            // After this, startplay would throw on the null view, so the next play needs a new
            // LiveCache.
            webview = null;
        }
        mHandler = null;
    }
}
