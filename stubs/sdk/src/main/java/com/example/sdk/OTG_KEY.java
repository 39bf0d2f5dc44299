// Stand-in for the USB fingerprint key SDK (com.example.sdk.OTG_KEY), an outside device SDK no
// registry serves: only the members the project calls.
package com.example.sdk;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Talks to the scanner over USB. No device driver stands behind this stand-in, so every call answers
 * as for a device that cannot be opened: a non-zero result, buffers left as they were.
 */
public class OTG_KEY {
    /** Result of a call on a device that is not open. */
    public static final int DEVICE_NOT_OPEN = -1;

    public OTG_KEY(UsbManager manager, UsbDevice device) {
    }

    public int UsbOpen() {
        return DEVICE_NOT_OPEN;
    }

    public int PSword() {
        return DEVICE_NOT_OPEN;
    }

    public int PSReadFlashPage(int address, byte[] page) {
        return DEVICE_NOT_OPEN;
    }

    public int PSGetSN(int address, int kind, byte[] serial) {
        return DEVICE_NOT_OPEN;
    }

    public int PSPcbaGetSN(int address, byte[] serial) {
        return DEVICE_NOT_OPEN;
    }

    public int PSGetImage(int address) {
        return DEVICE_NOT_OPEN;
    }

    public int PSUpImage(int address, byte[] image) {
        return DEVICE_NOT_OPEN;
    }

    public int PSReadUserSN(int address, byte length, byte[] serial) {
        return DEVICE_NOT_OPEN;
    }

    public int CloseCard(int handle) {
        return DEVICE_NOT_OPEN;
    }
}
