// Stands in for WCH's CH34x USB-serial driver (cn.wch.ch34xuartdriver.CH34xUARTDriver, a vendor jar): a device.
package cn.wch.ch34xuartdriver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds and opens a CH340/CH341 adapter (vendor 0x1A86) through android.hardware.usb and writes to its bulk OUT
 * endpoint. The chip's own set-up requests are not sent: the line settings and every block written are kept.
 */
public class CH34xUARTDriver {
	private static final String TAG = "CH34xUARTDriver";
	private static final int VENDOR_ID = 0x1A86;
	private final UsbManager mUsbManager;
	private final Context mContext;
	private final String mPermissionAction;
	private UsbDeviceConnection mConnection;
	private UsbInterface mInterface;
	private UsbEndpoint mOut;
	/** baud rate, data bits, stop bits, parity, flow control as last set on the open port. */
	public int[] config;
	/** Every block written, in order. */
	public final List<byte[]> written = new ArrayList<byte[]>();

	public CH34xUARTDriver(UsbManager manager, Context context, String permissionAction) {
		mUsbManager = manager;
		mContext = context;
		mPermissionAction = permissionAction;
	}

	public boolean UsbFeatureSupported() {
		return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
	}

	/** 0: the adapter is open; -1: it could not be opened; 1: there is none, or permission was asked for. */
	public int ResumeUsbList() {
		for (UsbDevice d : mUsbManager.getDeviceList().values()) {
			if (d.getVendorId() != VENDOR_ID) {
				continue;
			}
			if (!mUsbManager.hasPermission(d)) {
				mUsbManager.requestPermission(d, PendingIntent.getBroadcast(mContext, 0,
						new Intent(mPermissionAction), PendingIntent.FLAG_IMMUTABLE));
				return 1;
			}
			mConnection = mUsbManager.openDevice(d);
			if (mConnection == null || d.getInterfaceCount() == 0
					|| !mConnection.claimInterface(d.getInterface(0), true)) {
				CloseDevice();
				return -1;
			}
			mInterface = d.getInterface(0);
			for (int i = 0; i < mInterface.getEndpointCount(); i++) {
				UsbEndpoint ep = mInterface.getEndpoint(i);
				if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
					mOut = ep;
				}
			}
			return 0;
		}
		return 1;
	}

	public boolean UartInit() {
		return mConnection != null;
	}

	public boolean SetConfig(int baudRate, byte dataBit, byte stopBit, byte parity, byte flowControl) {
		if (mConnection == null) {
			return false;
		}
		config = new int[]{baudRate, dataBit, stopBit, parity, flowControl};
		return true;
	}

	public int WriteData(byte[] buf, int length) {
		if (mConnection == null || mOut == null) {
			return -1;
		}
		synchronized (written) {
			written.add(Arrays.copyOf(buf, length));
		}
		Log.i(TAG, "write " + length + " bytes");
		return mConnection.bulkTransfer(mOut, buf, length, 1000);
	}

	public void CloseDevice() {
		if (mConnection != null) {
			if (mInterface != null) {
				mConnection.releaseInterface(mInterface);
			}
			mConnection.close();
		}
		mConnection = null;
		mInterface = null;
		mOut = null;
	}
}
