/*
 * Shows a picture that was already saved into a play folder. The constructor picks the folder and
 * a one-digit type from GlobalUtil's state. setimage builds the file name from the MD5 of the
 * address, that digit and the address's extension, then decodes the file or shows the failed
 * drawable.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.enums.PlayFileEnum;

import java.io.File;

/**
 * 显示本地缓存图片的类
 *
 */

public class ImageCache {

    private Context context;
    private String path;// 文件路径
    private File cache;
    private int filetype = 3;

    public ImageCache(Context context, String path) {
        // selectCacheDir reads only globals, so it can run before path and context are set.
        selectCacheDir();
        this.context = context;
        this.path = path;
    }

    // 根据当前播放目录选择缓存目录和文件类型（与VideoCache相同）
    public void selectCacheDir() {
        // When deleteDir is true and sys_playdir is NoDir, neither branch runs: cache stays null
        // and filetype stays 3, so the file name is resolved without a folder.
        if (GlobalUtil.deleteDir) {
            if (GlobalUtil.sys_playdir == PlayFileEnum.FileDir1) {
                cache = new File(Action.Address.fiie1);
                filetype = 1;
            } else if (GlobalUtil.sys_playdir == PlayFileEnum.FileDir2) {
                cache = new File(Action.Address.fiie2);
                filetype = 0;
            }
        } else {
            cache = new File(Action.Address.fiie1);
            filetype = 1;
        }
    }

    // 显示缓存图片，文件不存在或无法解析时显示失败图
    public void setimage(ImageView iv) {
        String cachefilename = MD5.getMD5(path) + filetype + path.substring(path.lastIndexOf("."));
        File cachefile = new File(cache, cachefilename);
        Bitmap bitmap = null;
        if (cachefile.exists()) {
            bitmap = BitmapFactory.decodeFile(cachefile.getAbsolutePath());
        }
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            iv.setImageResource(R.drawable.failed);
        }
    }
}
