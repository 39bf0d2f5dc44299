package com.welrotec.wsq;

/**
 * JNI bridge to the native WSQ codec (library "wsq"), which WSQDecoder decodes through. Each call
 * returns [width, height, ARGB pixels...], or null when the data cannot be decoded.
 */
class Native {

    static {
        System.loadLibrary("wsq");
    }

    static native int[] decodeWSQFile(String filePath);

    static native int[] decodeWSQByteArray(byte[] data);
}
