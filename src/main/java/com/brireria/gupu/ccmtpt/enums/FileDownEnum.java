/*
 * Declares no constants, so a variable of this type can only hold null.
 */
package com.brireria.gupu.ccmtpt.enums;

public enum FileDownEnum {
}
