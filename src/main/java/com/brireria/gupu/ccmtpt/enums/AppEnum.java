/*
 * Device or build variants as bare constants without data or behaviour.
 */
package com.brireria.gupu.ccmtpt.enums;

public enum AppEnum {
	JMH2, JM6, A83, A20, A20Alone, A20AloneFileLG, A20AloneTime, R69, R69Small, RK3128, RK3128New, TV, YunBo
}
