// Stand-in for the DigitalPersona PT API (com.digitalpersona.android.ptapi), an outside device SDK
// no registry serves: only the members the project calls.
package com.digitalpersona.android.ptapi.struct;

/** Session configuration, version 5. */
public class PtSessionCfgV5 {
    public int callbackLevel;
}
