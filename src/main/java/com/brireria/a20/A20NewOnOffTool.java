/*
 * Declares a class whose only member is a private log tag constant.
 */
package com.brireria.a20;

public class A20NewOnOffTool {

    private static final String TAG = "A20NewOnOffTool";


}
