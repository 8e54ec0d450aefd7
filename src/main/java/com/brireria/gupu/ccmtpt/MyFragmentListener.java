/*
 * Declares the callbacks an implementer must provide; apart from replaceFragment, which takes a
 * target container id, a fragment resource id, a source class name and a toast string, and
 * setVolume, which takes a type string, every method takes no arguments and returns nothing, so
 * callers get no result back from them.
 */
package com.brireria.gupu.ccmtpt;

public interface MyFragmentListener {

	// 界面切换
	public void replaceFragment(int targetContainRes, int fragmentResId,
			String sourceClassNameForParams, String ToastStr);

	public void updataSexAd();

	public void startalarm();

	public void endalarm();

	public void sysScreenOn();
	
	public void sysDJTimeNow();
	
	public void sys_postdevicedata();
	
	public void sys_downloadtype();

	public void sys_pushtype();
	
	public void sysReboot();
	
	public void sysRebootTime();
	
	public void sysRebootTimeNow();
	
	public void onProjector();
	
	public void offProjector();
	
	public void sysHXTimeNow();
	
	public void onProjectorNew();
	
	public void offProjectorNew();
	
	public void updataAPP();
	
	public void tcpStart(); 
	public void tcpEnd(); 
	
	public void setVolume(String type);
	
	public void Networktrue();
	
	public void Networkfalse();
	
	public void updateOffline();
	
	public void updateMessage();
	
	public void updata();
	
	public void restart();
	
	public void usbUpdate();
	
	public void usbzjqUpdate();
	
	public void Clear_Cache();
}
