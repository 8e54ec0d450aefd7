/*
 * Three no-argument callbacks an implementer provides; none returns a value to the caller.
 */
package com.brireria.gupu.ccmtpt;

public interface IUsbConnectionHandler {
    void onDeviceNotFound();

    void onErrorLooperRunningAlready();

    void onUsbStopped();
}
