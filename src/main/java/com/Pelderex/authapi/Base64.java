package com.Pelderex.authapi;

/** Base64 (no line breaks) of the encrypted PID, session key and hash sent to the auth server. */
public class Base64 {

    public byte[] EncryptFunc(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
