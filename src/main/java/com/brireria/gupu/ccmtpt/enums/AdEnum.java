/*
 * Four ad handling states as bare constants, carrying no data.
 */
package com.brireria.gupu.ccmtpt.enums;

public enum AdEnum {
	AdFinished, AdSaveData, AdDownloadFile, AdCreateTiming
}
