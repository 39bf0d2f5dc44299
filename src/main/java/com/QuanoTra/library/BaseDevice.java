/*
 * Wraps one Android USB device for the rest of the library. A caller picks a UsbDevice with
 * setUsbDevice, checks or requests permission, then opens it with createConnection, which picks
 * the endpoints and claims interface 0. After that, the send and receive methods move data over
 * the opened connection, either as bulk transfers on the chosen endpoints or as control transfers,
 * and each logs how long its call took. The manager, endpoints and connection are instance state
 * set by these calls, so transfers only work after createConnection has succeeded.
 */
package com.QuanoTra.library;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.HashMap;

class BaseDevice {

    private String TAG = "BaseDevice";

    /**
     * Timeout in milliseconds for the long transfers: 1800 * 10 = 18000 ms. The Control2 variants
     * and switchControl use 100 ms instead.
     */
    public final int USB_TIMEOUT = 1800 * 10;

    private UsbDevice usbDevice;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private UsbManager usbManager;
    private PendingIntent pendingIntent;
    private UsbDeviceConnection usbDeviceConnection;

    private Context context;
    /**
     * Static, so one 56-byte buffer is shared by every instance; within this class only
     * switchControl reads it.
     */
    private static byte[] bufferCommond = new byte[56];

    private boolean NoDrivers = true;

    public BaseDevice(Context context) {
        this.context = context;
        // The user's answer to a request from applyPermission comes back as a broadcast with
        // action "permission" through this PendingIntent.
        this.pendingIntent = PendingIntent.getBroadcast(this.context,
                0, new Intent("permission"), 0);
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public void setUsbDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    public UsbDeviceConnection getConnection() {
        return usbDeviceConnection;
    }

    /**
     * Asks the system service afresh on each call and leaves the stored usbDevice and usbManager
     * untouched.
     */
    HashMap<String, UsbDevice> getDeviceList() {
        return ((UsbManager) context.getSystemService(Context.USB_SERVICE)).getDeviceList();
    }

    /**
     * Requires setUsbDevice first. Returns 1 when interface 0 is claimed with force, which
     * detaches a kernel driver if one is bound, and -1 otherwise.
     */
    public int createConnection() {

        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbInterface usbInterface = usbDevice.getInterface(0);
        // Endpoint order differs depending on whether the device runs without drivers
        if (NoDrivers) {
            outEndpoint = usbInterface.getEndpoint(1);
            inEndpoint = usbInterface.getEndpoint(0);
        } else {
            outEndpoint = usbInterface.getEndpoint(0);
            inEndpoint = usbInterface.getEndpoint(1);
        }
        // Closing an earlier connection first lets this be called again to reconnect without
        // leaving the old handle open.
        if (usbDeviceConnection != null) {
            usbDeviceConnection.close();
        }
        usbDeviceConnection = usbManager.openDevice(usbDevice);
        if (usbDeviceConnection.claimInterface(usbInterface, true)) {
            return 1;
        } else {
            return -1;
        }
    }

    public void disConnect() {
        usbDeviceConnection.close();
    }

    /**
     * Also stores the manager that applyPermission uses, so this must run before applyPermission.
     */
    public boolean checkPermission() {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return usbManager.hasPermission(usbDevice);
    }

    public void applyPermission() {
        // Uses the usbManager stored by checkPermission or createConnection; the result arrives
        // asynchronously through pendingIntent.
        usbManager.requestPermission(usbDevice, pendingIntent);
    }

    /**
     * Writes buf_len bytes of value to outEndpoint and returns the count that bulkTransfer
     * reports, which is negative on failure or timeout.
     */
    public int sendToUsbByBulk(byte[] value, int buf_len) {
        long begin_t = System.currentTimeMillis();
        int ret = usbDeviceConnection.bulkTransfer(outEndpoint, value, buf_len, USB_TIMEOUT);
        long end_t = System.currentTimeMillis();

        OxiLog.v(TAG, "bulk send time: " + (end_t - begin_t));
        return ret;
    }

    /**
     * Fills value with up to buf_len bytes from inEndpoint and returns the count read, negative on
     * failure.
     */
    public int rcvFromUsbByBulk(byte[] value, int buf_len) {
        long begin_t = System.currentTimeMillis();
        int ret = usbDeviceConnection.bulkTransfer(inEndpoint, value, buf_len, USB_TIMEOUT);
        long end_t = System.currentTimeMillis();
        OxiLog.v(TAG, "bulk rcv time: " + (end_t - begin_t));
        return ret;
    }

    /**
     * Sends buf_len bytes with request 0x06, value 0x2400 and index 0. A return different from
     * buf_len is logged but still handed back for the caller to check.
     */
    public int sendToUsbByControl(byte[] value, int buf_len) {
        long begin_t = System.currentTimeMillis();
        int ret = usbDeviceConnection.controlTransfer(0x41, 0x06, 0x2400, 0, value, buf_len, USB_TIMEOUT);
        long end_t = System.currentTimeMillis();

        OxiLog.v(TAG, "control send time: " + (end_t - begin_t));

        OxiLog.v(TAG, "control send ret = " + ret + " buf_len = " + buf_len);
        if (ret != buf_len) {
            OxiLog.v(TAG, "control send error! : " + ret);
        }
        return ret;
    }

    /**
     * Same request as sendToUsbByControl but with a 100 ms timeout, so it fails fast instead of
     * waiting up to 18 seconds.
     */
    public int sendToUsbByControl2(byte[] value, int buf_len) {
        long begin_t = System.currentTimeMillis();
        int ret = usbDeviceConnection.controlTransfer(0x41, 0x06, 0x2400, 0, value, buf_len, 100);
        long end_t = System.currentTimeMillis();

        OxiLog.v(TAG, "control2 send time: " + (end_t - begin_t));

        OxiLog.v(TAG, "control2 send ret = " + ret + " buf_len = " + buf_len);
        if (ret != buf_len) {
            OxiLog.v(TAG, "control2 send error! : " + ret);
        }

        return ret;
    }

    public int rcvFromUsbByControl(byte[] value, int buf_len) {
        long begin_t = System.currentTimeMillis();

        // Request type 0x81 has the device-to-host direction bit set, so value is filled from the
        // device using the same request, value and index as the sends.
        int ret = usbDeviceConnection.controlTransfer(0x81, 0x06, 0x2400, 0, value, buf_len, USB_TIMEOUT);
        long end_t = System.currentTimeMillis();

        OxiLog.v(TAG, "control recv time: " + (end_t - begin_t));

        OxiLog.v(TAG, "control recv ret = " + ret + " buf_len = " + buf_len);
        if (ret != buf_len) {
            OxiLog.v(TAG, " recv control error! : " + ret);
        }
        return ret;
    }

    /**
     * Receiving counterpart of sendToUsbByControl2, with the same 100 ms timeout.
     */
    public int rcvFromUsbByControl2(byte[] value, int buf_len) {
        long begin_t = System.currentTimeMillis();
        int ret = usbDeviceConnection.controlTransfer(0x81, 0x06, 0x2400, 0, value, buf_len, 100);
        long end_t = System.currentTimeMillis();

        OxiLog.v(TAG, "control2 recv time: " + (end_t - begin_t));

        OxiLog.v(TAG, "control2 recv ret = " + ret + " buf_len = " + buf_len);
        if (ret != buf_len) {
            OxiLog.v(TAG, "control recv error! : " + ret);
        }
        return ret;
    }

    /**
     * Passes sw as the control value in place of 0x2400 and sends all 56 bytes of bufferCommond.
     * The result is only logged, so callers cannot see a failed switch.
     */
    public void switchControl(int sw) {
        long begin_t = System.currentTimeMillis();
        int ret = usbDeviceConnection.controlTransfer(0x41, 0x06, sw, 0, bufferCommond, bufferCommond.length, 100);
        long end_t = System.currentTimeMillis();

        OxiLog.v(TAG, "switchControl send time: " + (end_t - begin_t));
        OxiLog.v(TAG, "switchControl send ret = " + ret + " buf_len = " + bufferCommond.length);
        if (ret != bufferCommond.length) {
            OxiLog.v(TAG, "switchControl send error! : " + ret);
        }
    }
}
