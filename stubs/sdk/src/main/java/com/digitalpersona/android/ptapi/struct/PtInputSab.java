// Stand-in for the DigitalPersona PT API (com.digitalpersona.android.ptapi), an outside device SDK
// no registry serves: only the members the project calls.
package com.digitalpersona.android.ptapi.struct;

/** Selects a secure application block. */
public class PtInputSab {
    public int form;
    public int slotNr;
}
