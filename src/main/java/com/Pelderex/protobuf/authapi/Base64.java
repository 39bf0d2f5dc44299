package com.Pelderex.protobuf.authapi;

/** Base64 (no line breaks) of the encrypted PID block and keys, and back. */
public class Base64 {

    public static String EncryptFunc(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] DecryptFunc(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
