/*
 * One helper that converts milliseconds to seconds.
 */
package com.brireria.gupu.ccmtpt.utlis;

public class CalendarUtils {

	/**
	 * Milliseconds to whole seconds. Mode 0 (a play position) rounds up and mode 1 (a duration)
	 * rounds down, so a play that stopped within its last second counts as having reached the end.
	 */
	public static long getProgramDurationss(long ms, int mode) {
		if (mode == 0) {
			// Adding 999 before dividing rounds up: 4001 ms gives 5 in mode 0 and 4 in mode 1,
			// while 4000 ms gives 4 in both.
			return (ms + 999) / 1000;
		}
		return ms / 1000;
	}

}
