// Stand-in for the Mantra MFS100 SDK (com.mantra.mfs100) MFS100: a Mantra MFS100 scanner on USB.
package com.mantra.mfs100;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import stubs.scanner.PlainFinger;

/**
 * An MFS100 scanner. With no scanner of the Mantra vendor id on Android's UsbManager, Init fails
 * as with a missing device, and so does all that needs it. With one attached, AutoCapture gives
 * the plain image of stubs.scanner.PlainFinger (as a BMP file) and its template, and MatchISO
 * scores two templates from 0 to 100.
 */
public class MFS100 {
    /** Mantra's USB vendor id (the app's DeviceType.MANTRA). */
    private static final int VENDOR_ID = 11279;
    /** Vendor and product id of a scanner that still waits for its firmware. */
    private static final int LOADER_VENDOR_ID = 1204;
    private static final int LOADER_PRODUCT_ID = 34323;

    private static final int SUCCESS = 0;
    private static final int ERROR_NO_DEVICE = -1307;
    private static final int ERROR_NOT_INITIALIZED = -1308;
    private static final int ERROR_INVALID_TEMPLATE = -1309;

    private Context context;
    private UsbDevice usbDevice;

    /** The events are never raised: the stand-in sees no USB broadcasts. */
    public MFS100(MFS100Event event) {
    }

    public void SetApplicationContext(Context context) {
        this.context = context;
    }

    public int Init() {
        usbDevice = PlainFinger.attached(context, VENDOR_ID);
        return usbDevice == null ? ERROR_NO_DEVICE : SUCCESS;
    }

    public int UnInit() {
        if (usbDevice == null) {
            return ERROR_NOT_INITIALIZED;
        }
        usbDevice = null;
        return SUCCESS;
    }

    /** Loads the firmware into a scanner that waits for it; the stand-in has no such scanner unless one is attached. */
    public int LoadFirmware() {
        UsbDevice loader = PlainFinger.attached(context, LOADER_VENDOR_ID);
        return loader != null && loader.getProductId() == LOADER_PRODUCT_ID ? SUCCESS : ERROR_NO_DEVICE;
    }

    /** Captures one finger into fingerData; the finger is there at once, so the timeout never runs out. */
    public int AutoCapture(FingerData fingerData, int timeout, boolean detectFinger) {
        int ready = ready();
        if (ready != SUCCESS) {
            return ready;
        }
        byte[] pixels = PlainFinger.image();
        fingerData.set(PlainFinger.bmp(pixels), PlainFinger.template(pixels));
        return SUCCESS;
    }

    /** Stops a running AutoCapture; captures here end at once, so there is none to stop. */
    public int StopAutoCapture() {
        return ready();
    }

    /** Match score of two ISO templates, 0 to 100, or a negative error code. */
    public int MatchISO(byte[] probeTemplate, byte[] galleryTemplate) {
        int ready = ready();
        if (ready != SUCCESS) {
            return ready;
        }
        int score = PlainFinger.score(probeTemplate, galleryTemplate);
        return score < 0 ? ERROR_INVALID_TEMPLATE : score;
    }

    public String GetErrorMsg(int errorCode) {
        switch (errorCode) {
            case SUCCESS:
                return "Success";
            case ERROR_NO_DEVICE:
                return "Device not connected";
            case ERROR_NOT_INITIALIZED:
                return "Device not initialized";
            case ERROR_INVALID_TEMPLATE:
                return "Invalid template";
            default:
                return "Unknown error " + errorCode;
        }
    }

    public void Dispose() {
        usbDevice = null;
    }

    /** SUCCESS while initialised and still attached. */
    private int ready() {
        if (usbDevice == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (PlainFinger.attached(context, VENDOR_ID) == null) {
            usbDevice = null;
            return ERROR_NO_DEVICE;
        }
        return SUCCESS;
    }
}
