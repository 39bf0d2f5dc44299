// Stand-in for the DigitalPersona PT API (com.digitalpersona.android.ptapi), an outside device SDK
// no registry serves: only the members the project calls.
package com.digitalpersona.android.ptapi;

import android.content.Context;

/**
 * Entry point of the PT API. This stand-in has no sensor behind it: open() answers as the real API
 * does when no device is attached (code -1077).
 */
public class PtGlobal {
    /** The API's "device not found" code. */
    public static final int PT_STATUS_DEVICE_NOT_FOUND = -1077;
    private boolean initialized;

    public PtGlobal(Context context) {
    }

    public void initialize() throws PtException {
        initialized = true;
    }

    public PtConnectionAdvancedI open(String dsn) throws PtException {
        if (!initialized) {
            throw new PtException(-1002);
        }
        throw new PtException(PT_STATUS_DEVICE_NOT_FOUND);
    }

    public void terminate() throws PtException {
        initialized = false;
    }
}
