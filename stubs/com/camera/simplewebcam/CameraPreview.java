// Stands in for the USB camera sample's CameraPreview (a device); holds only the face-request flag the app reads and sets.
package com.camera.simplewebcam;

public class CameraPreview {

	// true: a face request may be sent again
	public static boolean flag_aliyunface = true;
}
