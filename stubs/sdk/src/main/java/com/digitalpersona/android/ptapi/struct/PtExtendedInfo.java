// Stand-in for the DigitalPersona PT API (com.digitalpersona.android.ptapi), an outside device SDK
// no registry serves: only the members the project calls.
package com.digitalpersona.android.ptapi.struct;

/** Extended sensor information; guid is the sensor's unique id. */
public class PtExtendedInfo {
    public byte[] guid;
}
