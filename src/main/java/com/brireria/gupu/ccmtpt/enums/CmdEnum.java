/*
 * Two command constants, with no data or behaviour attached.
 */
package com.brireria.gupu.ccmtpt.enums;

public enum CmdEnum {
	kx, tsgx
}
