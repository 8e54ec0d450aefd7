/*
 * Selects the active play folder: ImageCache maps FileDir1 to fiie1 and FileDir2 to fiie2, and
 * NoDir to neither.
 */
package com.brireria.gupu.ccmtpt.enums;

public enum PlayFileEnum {
	NoDir, FileDir1, FileDir2
}
