/*
 * Gives app code one shared connection to a separate proxy service and wraps its remote calls:
 * installing and removing packages, rebooting, the boot input source, key locking, boot upgrade
 * and animation files, and screenshots. binderAidlService binds by explicit component and keeps
 * the context and listener; onServiceConnected then stores the remote interface and calls
 * onSuccess. Every wrapper turns its arguments into a command name plus up to four strings and
 * hands any RemoteException to reportRemoteException. Wait for onSuccess before calling any
 * wrapper, because mAIDL is null until then, and call release only once, after binding.
 */
package com.pelraren.business.api.clients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelraren.business.api.beans.ProjectorConfig;
import com.pelraren.business.api.enums.EnumProjectorButton;
import com.pelraren.business.api.enums.EnumRemoteButton;
import com.pelraren.business.apiproxyservice.IPelrarenApiProxyAidl;
import com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public enum ApiProxyServiceClient {

    /**
     * The single enum constant makes the binding, listener and context process-wide; a second
     * binderAidlService call replaces the listener and context held by the first.
     */
    INSTANCE;

    private static final String SERVICE_PACKAGE = "com.pelraren.business.apiproxyservice";
    private static final String SERVICE_NAME = "com.pelraren.business.apiproxyservice.ApiService";
    private Context mContext;
    private IPelrarenApiProxyAidl mAIDL;

    public void binderAidlService(@NonNull Context context, @NonNull IAidlConnectListener listener) {

        mConnectListener = listener;

        mContext = context;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_NAME));
        // BIND_AUTO_CREATE starts the service if needed, and the connection arrives later through
        // mServiceConnection, not before this method returns.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private IAidlConnectListener mConnectListener;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mAIDL = IPelrarenApiProxyAidl.Stub.asInterface(iBinder);
            if (mConnectListener != null) {
                mConnectListener.onSuccess();
            }
        }

        // Reports the loss to onFailure as a RemoteException whose message is
        // "ServiceDisconnected," followed by the component name.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (mConnectListener != null) {
                RemoteException remoteException = new RemoteException("ServiceDisconnected," + componentName.toString());
                mConnectListener.onFailure(remoteException);
            }
        }
    };

    /**
     * 释放资源
     */
    public void release() {
        // Unbinds before clearing the fields because unbindService needs mContext; a second
        // release, or one before binding, hits a null mContext and throws NullPointerException.
        mContext.unbindService(mServiceConnection);
        mAIDL = null;
        mConnectListener = null;
        mContext = null;
    }

    /**
     * 静默安装应用
     * @param packagePath 应用包所在路径
     * @param listener 安装回调
     */
    public void silentInstallPackage(@NonNull String packagePath, @Nullable IPelrarenApiProxyCallback listener) {
        try {
            // Uses command2, the variant that also carries the callback, so the result reaches
            // listener rather than a return value.
            mAIDL.command2("installPkg", packagePath, null, null, null, listener);
        } catch (RemoteException e) {
            reportRemoteException(e);
        }
    }

    /**
     * 静默卸载应用
     * @param packageName 应用包名
     * @param listener 卸载回调
     */
    public void silentUninstallPackage(@NonNull String packageName, @Nullable IPelrarenApiProxyCallback listener) {
        try {
            mAIDL.command2("uninstallPkg", packageName, null, null, null, listener);
        } catch (RemoteException e) {
            reportRemoteException(e);
        }

    }

    /**
     * 重启
     */
    public void reboot() {
        try {
            mAIDL.command("reboot", null, null, null, null);
        } catch (RemoteException e) {
            reportRemoteException(e);
        }

    }

    /**
     * 设置开机信号源
     */
    public void setBootInputSource(@Nullable ProjectorConfig.SignalBean signalBean) {
        if (signalBean == null) {
            return;
        }
        try {
            // Sends name, source and sw in that order as the first three arguments.
            mAIDL.command("setBootInputSource", signalBean.getName(), signalBean.getSource(), signalBean.getSw(), null);
        } catch (RemoteException e) {
            reportRemoteException(e);
        }
    }

    /**
     * 获取开机信号源
     *
     * @param signalBeans 可选的信号源列表
     */
    public ProjectorConfig.SignalBean getBootInputSource(@Nullable List<ProjectorConfig.SignalBean> signalBeans) {
        ProjectorConfig.SignalBean current = null;
        if (signalBeans == null) {
            return current;
        }
        try {
            // The last entry whose sw equals the reply wins. The method returns null if nothing
            // matches, the list is null or the remote call fails.
            String sw = mAIDL.get("getBootInputSource", null, null, null, null);
            for (ProjectorConfig.SignalBean b : signalBeans) {
                // Each entry's sw must be non-null because equals is called on it; a null sw in
                // the list throws NullPointerException.
                if (b.getSw().equals(sw)) {
                    current = b;
                }
            }
        } catch (RemoteException e) {
            reportRemoteException(e);
        }
        return current;
    }

    /**
     * 锁定遥控器按键
     */
    public void lockRemoteButton(@Nullable EnumRemoteButton... eventCodes) {
        // Key codes are joined with a trailing comma, so codes 3 and 4 give "3,4,". No arguments
        // or a null array send an empty string.
        StringBuffer temp = new StringBuffer();
        for (EnumRemoteButton eventCode : eventCodes != null ? eventCodes : new EnumRemoteButton[0]) {
            temp.append(eventCode.getKeyCode()).append(",");
        }
        try {
            mAIDL.command("lockRemoteButton", temp.toString(), null, null, null);
        } catch (RemoteException e) {
            reportRemoteException(e);
        }
    }

    /**
     * 锁定投影仪按键
     */
    public void lockProjectorButton(@Nullable EnumProjectorButton... eventCodes) {
        StringBuffer temp = new StringBuffer();
        // Encodes keys the same way as lockRemoteButton: each key code is followed by a comma.
        for (EnumProjectorButton eventCode : eventCodes != null ? eventCodes : new EnumProjectorButton[0]) {
            temp.append(eventCode.getKeyCode()).append(",");
        }
        try {
            mAIDL.command("lockProjectorButton", temp.toString(), null, null, null);
        } catch (RemoteException e) {
            reportRemoteException(e);
        }
    }

    /**
     * 设置强制升级包
     * @param packagePath 升级包所在路径
     */
    public void setBootUpgradePackage(@NonNull String packagePath) {
        try {
            mAIDL.command("setBootUpgradePackagePath", packagePath, null, null, null);
        } catch (RemoteException e) {
            reportRemoteException(e);
        }
    }

    /**
     * 修改系统的开机动画
     *
     * @param bootAnimationPath bootanimation.zip 的文件路径
     */
    public void changeBootAnimation(@NonNull String bootAnimationPath) {
        // Only paths ending in bootanimation.zip are sent, so "/sdcard/bootanimation.zip" goes
        // through and "/sdcard/anim.zip" is dropped without any callback.
        if (bootAnimationPath.endsWith("bootanimation.zip")) {
            try {
                mAIDL.command("changeBootAnimation", bootAnimationPath, null, null, null);
            } catch (RemoteException e) {
                reportRemoteException(e);
            }
        }
    }

    /**
     * 获取屏幕截图
     *
     * @param width  获取截图的宽(单位：像素)
     * @param height 获取截图的高(单位：像素)
     */
    @Nullable
    public Bitmap getScreenshotBigmap(int width, int height) {
        Bitmap screenshot = null;
        try {
            // Width and height travel as decimal strings, and the service answers with a file
            // descriptor rather than a byte array.
            ParcelFileDescriptor pfd = mAIDL.getMemoryFile("getScreenshot",
                    String.valueOf(width), String.valueOf(height), null, null);
            if (pfd != null) {
                ParcelFileDescriptor.AutoCloseInputStream ais = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                // Copies the stream in 512-byte chunks until read returns -1, so the whole image
                // sits in memory before decoding.
                while (true) {
                    int readBytes = ais.read(buffer);
                    if (readBytes == -1) {
                        break;
                    }
                    baos.write(buffer, 0, readBytes);
                }
                baos.close();
                // Closing the AutoCloseInputStream also closes the descriptor received from the
                // service.
                ais.close();
                // decodeByteArray returns null when the bytes are not an image, so the method can
                // return null even after a successful read. It also returns null on a null
                // descriptor, a remote failure or an I/O failure.
                screenshot = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
            }
        } catch (RemoteException e) {
            reportRemoteException(e);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return screenshot;
    }

    /**
     * The exception goes to the listener's onFailure, or is dropped when no listener is set, and
     * the caller returns its default.
     */
    private void reportRemoteException(RemoteException e) {
        if (mConnectListener != null) {
            mConnectListener.onFailure(e);
        }
    }


    /**
     * onSuccess fires on each connection; onFailure fires both on disconnection and on any failed
     * remote call routed through reportRemoteException.
     */
    public interface IAidlConnectListener {
        /**
         * AIDL连接成功
         */
        void onSuccess();

        /**
         * AIDL连接失败
         */
        void onFailure(RemoteException e);
    }
}
