/*
 * Finds the attached USB device whose vendor and product IDs match ConfigUtil.VID and
 * ConfigUtil.PID, gets permission for it if needed, and runs a worker thread that exchanges short
 * commands and replies with it over bulk endpoints. Either a held permission found during
 * enumeration or a granted permission broadcast leads to startHandler, whose UsbRunnable opens the
 * device and hands the connection to serialLoop. serialLoop configures the serial line, then for
 * each send() writes mData and reads 3-byte replies until one holds byte 80 or 70 or the reads
 * give up. Results reach mhandler as messages whose obj is the current mData as text: what 4 and 5
 * for the two reply bytes, and what 1 on the failure paths. stop() wakes and joins the worker
 * before the instance is dropped.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brireria.gupu.ccmtpt.IUsbConnectionHandler;
import com.brireria.gupu.ccmtpt.MainActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class UsbController {
	public static final String TAG = "USBController";
	private final UsbManager mUsbManager;
	private final IUsbConnectionHandler mConnectionHandler;
	private final Context mApplicationContext;
	private final Handler mhandler;
	/**
	 * Non-null from startHandler until stop(), which is what keeps a second worker from starting.
	 */
	private UsbRunnable mLoop;
	
	private Thread mUsbThread;
	/**
	 * Set by stop() while it joins the worker. serialLoop checks it at the end of each cycle and
	 * after an interrupted wait.
	 */
	private boolean mStop = false;
	
	/**
	 * Both flags are static, so every instance shares them. stop() clears them to end the worker
	 * loops and then sets them back to true; send() sets falg again so that each command waits for its reply.
	 */
	private static boolean falg = true;
	private static boolean flagout = true;
	/**
	 * Starts as the array in MainActivity.mData and is replaced by send(). Every handler message
	 * builds new String(mData), so those paths need it non-null.
	 */
	private byte[] mData =MainActivity.mData ;
	/**
	 * Creates a new instance. Make sure to call {@link #stop()}
	 * before disposing this instance.
	 * 
	 * @param parentActivity
	 *            The parent activity this is used in.
	 * @param connectionHandler
	 *            A callback handler for when certain events happen.
	 */
	public UsbController(final Activity parentActivity,
			final IUsbConnectionHandler connectionHandler,Handler mhandler) {
		mApplicationContext = parentActivity.getApplicationContext();
		mConnectionHandler = connectionHandler;
		mUsbManager = (UsbManager) mApplicationContext
				.getSystemService(Context.USB_SERVICE);
		this.mhandler=mhandler;
		// get a list of connected usb devices
		init();

	}

	/**
	 * Only the permission-request path is supplied here. enumerate calls it for a matching device
	 * that lacks permission, and the answer arrives later in mPermissionReceiver.
	 */
	private void init() {
		// requests the USB permission for a matching device that has none yet
		final IPermissionListener permissionGranted = new IPermissionListener() {
			@Override
			public void onPermissionDenied(final UsbDevice d) {
				final UsbManager usbman = (UsbManager) mApplicationContext
						.getSystemService(Context.USB_SERVICE);
				final PendingIntent pi = PendingIntent.getBroadcast(
						mApplicationContext, 0, new Intent(ACTION_USB_PERMISSION),
						0);
				// The receiver is registered before requestPermission so the result broadcast has
				// a receiver waiting. onReceive unregisters it again, so each registration handles
				// one answer.
				mApplicationContext.registerReceiver(mPermissionReceiver,
						new IntentFilter(ACTION_USB_PERMISSION));
				usbman.requestPermission(d, pi);
			}
		};

		this.enumerate(permissionGranted);
	}
	protected static final String ACTION_USB_PERMISSION = "ch.serverbox.android.USB";
	/**
	 * On a denial this posts what 1 with the current mData text, the same message the other
	 * failure paths send.
	 */
	private BroadcastReceiver mPermissionReceiver = new PermissionReceiver(	new IPermissionListener() {
			@Override
			public void onPermissionDenied(final UsbDevice d) {
				Message msg = new Message();
				    String str = new String(mData);  
			        msg.obj = str;
			        msg.what = 1;
				mhandler.sendMessage(msg);
			}
		});
	
	/**
	 * This static monitor is shared by all instances. send() and stop() notify it to wake serialLoop(),
	 * which waits on it once per cycle unless mWake shows that one of them came first.
	 */
	private static final Object[] sSendLock = new Object[] {};
	/**
	 * serialLoop clears this after each wake, so the next cycle waits again for another send() or
	 * stop().
	 */
	private boolean mWake = false;

	/*
	 * Terminates all operations and cleans up. 
	 */
	public void stop() {
		// Clearing falg and flagout makes the woken loop skip both the write and the read, so the
		// do-while sees mStop and ends with onUsbStopped.
		this.mStop = true;
		falg=false;
		flagout=false;
		synchronized (sSendLock) {
			mWake = true;
			sSendLock.notify();
		}
		try {
			if (this.mUsbThread != null) {
				// The flags are restored only after the join, so the stopping worker never sees
				// them set again. The next worker and the next send() then start from true.
				this.mUsbThread.join();
			}
		} catch (InterruptedException e) {
			this.logError(e);
		}
		 flagout=true;
		 falg=true;
		this.mStop = false;
		// Clearing mLoop lets startHandler create a new worker later.
		this.mLoop = null;
		this.mUsbThread = null;
		try{
		// The receiver is registered only while a permission request is open, so unregistering may
		// throw IllegalArgumentException, which is ignored.
		this.mApplicationContext.unregisterReceiver(this.mPermissionReceiver);
		}catch(IllegalArgumentException e){
			
		}
	}

	private void startHandler(final UsbDevice d) {
		
		// A second call while a worker exists only reports onErrorLooperRunningAlready, and the
		// running thread keeps its device.
		if (this.mLoop != null) {
			this.mConnectionHandler.onErrorLooperRunningAlready();
		} else {
			this.mLoop = new UsbRunnable(d);
			this.mUsbThread = new Thread(this.mLoop);
			this.mUsbThread.start();
		}
		
	}

	/**
	 * Send data to the connected device.
	 * 
	 * @param pData
	 *            The data to send.
	 */
	public void send(byte[] pData) {
		// falg is set again so the read loop runs for this command after an earlier reply cleared
		// it. Setting mWake under the lock also covers a worker that has not reached wait yet.
		mData = pData;
		falg = true;
		synchronized (sSendLock) {
			mWake = true;
			sSendLock.notify();
		}
	}

	/***********************************************
	 * 枚举设备
	 * @param listener
	 ************************************************/
	private void enumerate(final IPermissionListener listener) {
		// Acts on the first VID/PID match in the map's order. With permission it resets
		// MainActivity.conut, starts the worker and returns; without permission it asks for it and
		// stops scanning. Non-matching devices are only reported through ConfigUtil.ShowTask.
		logDebug("enumerating");
		final HashMap<String, UsbDevice> devlist = this.mUsbManager.getDeviceList();
		final Iterator<UsbDevice> deviter = devlist.values().iterator();
		while (deviter.hasNext()) {
			final UsbDevice d = deviter.next();
			ConfigUtil.ShowTask(Utlis.handler, "判断设备：VID = 0x067B PID = 0x2303 "+"获取的设备信息："+String.format("%04X:%04X",
					d.getVendorId(), d.getProductId()));
			this.logDebug("Found device: "
					+ String.format("%04X:%04X", d.getVendorId(), d.getProductId()));
			if (d.getVendorId() == ConfigUtil.VID && d.getProductId() == ConfigUtil.PID) {
				this.logDebug("Device under: " + d.getDeviceName());
				if (this.mUsbManager.hasPermission(d)) {
					MainActivity.conut=0;
					this.startHandler(d);
					return;
				} else {
					/********** 授权 通讯*********/
					listener.onPermissionDenied(d);
					break;
				}
			} else{
				ConfigUtil.ShowTask(Utlis.handler, "VID = 0x067B PID = 0x2303 "+"与  "+d.getVendorId()+" "+ d.getProductId()+"设备不匹配：");
			}
		}
		// Reached when nothing matched and also after a permission request, so onDeviceNotFound
		// fires while that request is still open.
		this.mConnectionHandler.onDeviceNotFound();
		// Calls that find conut at 0 to 4 increment it and post what 1, which is five posts in a
		// row. The next call resets conut to 0 without posting.
		if(MainActivity.conut<5){
			
			MainActivity.conut++;
			
			Message msg = new Message();
		    String str = new String(mData);  
	        msg.obj = str;
	        msg.what = 1;
	        mhandler.sendMessage(msg);
		}else{
			MainActivity.conut=0;
		}
		
	}

	// //////////////////////////////////////////////
	// ///////// private classes ///////
	// //////////////////////////////////////////////

	private interface IPermissionListener {
		void onPermissionDenied(final UsbDevice d);
	}

	private class PermissionReceiver extends BroadcastReceiver {
		private final IPermissionListener mPermissionListener;

		public PermissionReceiver(final IPermissionListener permissionListener) {
			this.mPermissionListener = permissionListener;
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Unregisters first, so each registration handles exactly one broadcast.
			UsbController.this.mApplicationContext.unregisterReceiver(this);
			if (intent.getAction().equals(ACTION_USB_PERMISSION)) {
				// If permission is denied, the listener posts what 1. If it is granted, only a
				// device matching VID/PID starts the worker.
				if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,false)) {
					this.mPermissionListener.onPermissionDenied((UsbDevice) intent
									.getParcelableExtra(UsbManager.EXTRA_DEVICE));
				}else{
					
					UsbDevice dev = (UsbDevice) intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (dev != null) {
						if (dev.getVendorId() == ConfigUtil.VID
								&& dev.getProductId() == ConfigUtil.PID) {
							// Zeroing the cached line settings makes setParameters see a change
							// and send the configuration again. For example, with 9600 cached and
							// ConfigUtil.baudRate at 9600 and the other three also equal, it would
							// return early.
							MainActivity.mBaudRate=0;
							MainActivity.mDataBits=0;
							MainActivity.mStopBits=0;
							MainActivity.mParity=0;
							MainActivity.conut=0;
							UsbController.this.startHandler(dev);
						}
					}
					
				}
				
		}}
	}

	private class UsbRunnable implements Runnable {
		private final UsbDevice mDevice;

		UsbRunnable(final UsbDevice dev) {
			this.mDevice = dev;
		}

		@Override
		public void run() {
			
				UsbDeviceConnection conn = UsbController.this.mUsbManager
						.openDevice(this.mDevice);
				// With force set to true, claimInterface takes interface 0 even if a kernel driver
				// holds it. serialLoop then runs on this thread until it returns, after which the
				// interface is released and the connection closed.
				if (conn != null && conn.claimInterface(this.mDevice.getInterface(0), true)) {
					conn.getSerial();
					UsbController.this.serialLoop(conn,this.mDevice);
					conn.releaseInterface(this.mDevice.getInterface(0));
					conn.close();
					
					
				}
				else{
					// The open or the claim failed, so any opened connection is closed and what 1
					// is posted.
					if (conn != null) conn.close();
					
					Message msg = new Message();
				    String str = new String(mData);  
			        msg.obj = str;
			        msg.what = 1;
					mhandler.sendMessage(msg);
					
				}
		}
	}

	// //////////////////////////////////////////////
	// ///////// private logging ///////
	// //////////////////////////////////////////////

	private void logDebug(final Object msg) {
		Log.d(TAG, ">==< " + msg.toString() + " >==<");
	}

	private void logError(final Object msg) {
		Log.e(TAG, ">==< " + msg.toString() + " >==<");
	}

	// //////////////////////////////////////////////
	// ///////// private USB send/receive stuff ///////
	// //////////////////////////////////////////////

	public void serialLoop(final UsbDeviceConnection conn,UsbDevice mDevice) {
		// Only bulk endpoints on interface 0 count, and if there are several in one direction the
		// last one found is kept.
		UsbEndpoint epOUT = null;
		UsbEndpoint epIN = null;
		
		UsbInterface usbIf = mDevice.getInterface(0);
		for (int i = 0; i < usbIf.getEndpointCount(); i++) {
			if (usbIf.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
				if (usbIf.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_OUT) {
					epOUT = usbIf.getEndpoint(i);
				} else {
					epIN = usbIf.getEndpoint(i);
				}
			}
		}
		// Without both directions the method posts what 1 and returns without calling
		// onUsbStopped.
		if (epOUT != null && epIN != null) {
		} else {
			
			Message msg = new Message();
		    String str = new String(mData);  
	        msg.obj = str;
	        msg.what = 1;
		    this.mhandler.sendMessage(msg);
			return;
		}
		int c =0;
		  try {
			  // Line settings come from ConfigUtil. An IOException is only printed, and the loop
			  // still starts.
			  setParameters(conn,ConfigUtil.baudRate, ConfigUtil.dataBit, ConfigUtil.stopBit, ConfigUtil.parity);
		  } catch (IOException e) {
			  e.printStackTrace();
		}
		do {
			
			synchronized (sSendLock) {
				try {
					logDebug("5555555555555 ");
					// Blocks until send() or stop() calls notify, unless one of them already has.
					// mStop is checked here only after an interrupt.
					if (!mWake) sSendLock.wait();
					mWake = false;
				} catch (InterruptedException e) {
					logDebug("666666666666666 ");
					// If the wait is interrupted while mStop is unset, the stack trace is printed
					// and the cycle goes on to the write.
					if (this.mStop) {
						this.mConnectionHandler.onUsbStopped();
						return;
					}
					e.printStackTrace();
				}
			}
			/*******
			 * 发送数据；发送失败时对开/关指令按对应长度重发
			 */
			if (flagout) {
				ConfigUtil.ShowTask(Utlis.handler, "进入flagout");
				final int ret1 = conn.bulkTransfer(epOUT, this.mData, this.mData.length,1000);
				
				logDebug("7777777777int ret1:" + ret1 + ",mData .length:" + this.mData.length);
				 // If the write fails and the payload equals bon() or boff() by content, it is
				 // written once more with the length of bon1() or boff1(). Other payloads are not
				 // retried, and the retry's result is ignored.
				 if (ret1 <0) {
					 if(Arrays.equals(this.mData, ConfigUtil.boff())){
						 int len = ConfigUtil.boff1().length;
							  conn.bulkTransfer(epOUT, this.mData, len,1000); 
					 }else if(Arrays.equals(this.mData, ConfigUtil.bon())){
						 int len = ConfigUtil.bon1().length;
						  conn.bulkTransfer(epOUT, this.mData, len,1000);
					 }
					}
			}
			// This three-byte buffer (parseInt of "3" plus 0) is shared by every read in this
			// cycle, so the checks below look at indices 0 to 2.
			byte[] b1 = new byte[Integer.parseInt("3") + 0];
			c=0;
			// Runs until a reply byte matches, a read with no data comes after five attempts, or
			// stop() clears falg.
			while (falg) {
				try {

					// Each read waits up to 5000 ms, and c counts every attempt, including ones
					// that returned bytes without a match.
					final int ret = conn.bulkTransfer(epIN, b1, b1.length,  5000);
					logDebug("7777777777int ret:" + ret);
					c++;
					if (ret >0) {
						String srt2 = new String(b1);
						System.out.println("epIN\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03aa  srt2:"+srt2);
						    for(Byte byte1:b1){
						    	System.err.println(byte1);
						   }
						   if (ret > 0) {
							// Byte 80 in any of the three positions is checked first and posts
							// what 4; otherwise 70 posts what 5. Both end the read loop, while
							// other bytes leave falg set so reading continues.
							if (b1[0] == 80 || b1[1] == 80|| b1[2] == 80) {
								falg = false;
								c=0;
								// PASS
								Message msg = new Message();
							    String srt1 = new String(mData);  
						        msg.obj = srt1;
						        msg.what = 4;
							    mhandler.sendMessage(msg);
							} else if (b1[0] == 70 || b1[1] == 70|| b1[2] == 70) {
								falg = false;
								Message msg = new Message();
							    String srt1 = new String(mData);  
						        msg.obj = srt1;
						        msg.what = 5;
							    mhandler.sendMessage(msg);
							}
						}
					
					}else if (c>=5){
								// This check runs only after a read that returned no data. For
								// example, four unmatched replies followed by a timeout give c =
								// 5, so what 1 is posted.
								c=0;
								falg = false;
								Message msg = new Message();
							    String srt2 = new String(mData);  
						        msg.obj = srt2;
						        Log.d("gupiu","srt2:"+srt2);
						        msg.what = 1;
							    mhandler.sendMessage(msg);							
					}	
				} catch (Exception e) {
					// An exception ends only this attempt, and the loop tries again while falg is
					// still set.
					e.printStackTrace();
				}
			}

		} while (!this.mStop);
		// Reached when the cycle after stop() finishes and the do-while sees mStop set.
		this.mConnectionHandler.onUsbStopped();
	}


	/**
	 * Set the USB serial communication parameters. Must be supported by the
	 * hardware.
	 * 
	 * @param baudRate
	 * @param dataBits
	 * @param stopBits
	 * @param parity
	 * @throws IOException
	 */
	public void setParameters(UsbDeviceConnection conn,int baudRate, int dataBits, int stopBits, int parity) throws IOException {
		// The current settings live in MainActivity statics shared by every instance. They are
		// updated below only after outControlTransfer returns without throwing.
		if (MainActivity.mBaudRate  == baudRate && MainActivity.mDataBits == dataBits && MainActivity.mStopBits == stopBits && MainActivity.mParity == parity) {
			// Make sure no action is performed if there is nothing to change
			return;
		}

		byte stopBitsByte;
		// Mapping is 1→0, 3→1, 2→2. Any other value throws IllegalArgumentException, which the
		// IOException catch in serialLoop does not handle.
		switch (stopBits) {
		case 1:
			stopBitsByte = 0;
			break;
		case 3:
			stopBitsByte = 1;
			break;
		case 2:
			stopBitsByte = 2;
			break;
		default:
			throw new IllegalArgumentException("Unknown stopBits value: " + stopBits);
		}

		byte parityBitesByte;
		// Parity values 0 to 4 pass through unchanged, and any other value throws
		// IllegalArgumentException.
		switch (parity) {
		case 0:
			parityBitesByte = 0;
			break;
		case 1:
			parityBitesByte = 1;
			break;
		case 2:
			parityBitesByte = 2;
			break;
		case 3:
			parityBitesByte = 3;
			break;
		case 4:
			parityBitesByte = 4;
			break;
		default:
			throw new IllegalArgumentException("Unknown parity value: " + parity);
		}

		// The seven-byte payload holds the baud rate little-endian in four bytes, then stop bits,
		// parity and data bits. For example, 9600 (0x2580) gives 0x80, 0x25, 0x00, 0x00.
		byte[] msg = { 
		(byte) (baudRate & 0xff), 
		(byte) ((baudRate >> 8) & 0xff),
		(byte) ((baudRate >> 16) & 0xff), 
		(byte) ((baudRate >> 24) & 0xff),
		stopBitsByte, parityBitesByte, (byte) dataBits };
		// Sends the payload with request type 0x21 and request 32, followed by the fixed sequence
		// inside outControlTransfer.
		outControlTransfer(conn,0x21, 32, 0, 0, msg);

		MainActivity.mBaudRate = baudRate;
		MainActivity.mDataBits = dataBits;
		MainActivity.mStopBits = stopBits;
		MainActivity.mParity = parity;

	}
	private final void outControlTransfer(UsbDeviceConnection conn,int requestType, int request, int value, int index, byte[] data) throws IOException {
		// The first transfer's return value is only logged and the twelve that follow ignore
		// theirs, so a failing device does not make this method throw. A return of -1 still lets
		// setParameters cache the new settings.
		int length = 0;
	    length = conn.controlTransfer(requestType, request, value, index, data,data.length, 5000);
	    logDebug("7777777777int ret3:" + length + ",mData .length:" + data.length);
	    // Scratch byte for the transfers that read one byte back. Each read overwrites it, and its
	    // value is not examined.
	    byte[] arraybyte = new byte[1];   
		// 依次发送的一组固定控制请求
		conn.controlTransfer(0x21,0, 0, 0, null, 0, 100);
		conn.controlTransfer(0x40,1, 0, 0, null, 0, 100);
		conn.controlTransfer(0xC0,1, 0x8484, 0, arraybyte, 1, 100);
		conn.controlTransfer(0x40,1, 0x0404, 0, null, 0, 100);
		conn.controlTransfer(0xC0,1, 0x8484, 0, arraybyte, 1, 100);
		conn.controlTransfer(0xC0,1, 0x8383, 0, arraybyte, 1, 100);
		conn.controlTransfer(0xC0,1, 0x8484, 0, arraybyte, 1, 100);
		conn.controlTransfer(0x40,1, 0x0404, 1, null, 0, 100);
		conn.controlTransfer(0xC0,1, 0x8484, 0, arraybyte, 1, 100);
		conn.controlTransfer(0xC0,1, 0x8383, 0, arraybyte, 1, 100);
		conn.controlTransfer(0x40,1, 0x0000, 1, null, 0, 100);
		conn.controlTransfer(0x40,1, 0x0002, 0x0044, null, 0, 100);
	}
}
