// Stand-in for the DigitalPersona PT API (com.digitalpersona.android.ptapi), an outside device SDK
// no registry serves: only the members the project calls.
package com.digitalpersona.android.ptapi;

/** Error of a PT API call, carrying the API's numeric code (negative, e.g. -1077 for no device). */
public class PtException extends Exception {
    private final int code;

    public PtException(int code) {
        super("PT API error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
