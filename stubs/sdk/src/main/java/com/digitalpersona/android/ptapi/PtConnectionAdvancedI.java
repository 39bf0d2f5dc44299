// Stand-in for the DigitalPersona PT API (com.digitalpersona.android.ptapi), an outside device SDK
// no registry serves: only the members the project calls.
package com.digitalpersona.android.ptapi;

import com.digitalpersona.android.ptapi.struct.PtExtendedInfo;
import com.digitalpersona.android.ptapi.struct.PtInfo;
import com.digitalpersona.android.ptapi.struct.PtInputSab;
import com.digitalpersona.android.ptapi.struct.PtInputSecret;
import com.digitalpersona.android.ptapi.struct.PtSessionCfgV5;

/** An open connection to a sensor (no implementation here: PtGlobal.open never yields one). */
public interface PtConnectionAdvancedI {
    PtExtendedInfo extendedInfo() throws PtException;

    PtInfo info() throws PtException;

    Object getSessionCfgEx(short version) throws PtException;

    void setSessionCfgEx(short version, PtSessionCfgV5 cfg) throws PtException;

    void close() throws PtException;

    byte[] grab(byte frameType, int timeout, boolean waitForAcceptableFinger, Object guiCallback, Object callbackContext)
            throws PtException;

    byte[] getSabData(PtInputSab sab, PtInputSecret secret, int tag) throws PtException;

    byte[] useSabData(PtInputSab sab, PtInputSecret secret, int tag, int flags, byte[] data) throws PtException;
}
