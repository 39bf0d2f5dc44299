// Stand-in for the DigitalPersona PT API (com.digitalpersona.android.ptapi), an outside device SDK
// no registry serves: only the members the project calls.
package com.digitalpersona.android.ptapi.struct;

/** Sensor information; the size of the images it grabs. */
public class PtInfo {
    public int imageWidth;
    public int imageHeight;
}
