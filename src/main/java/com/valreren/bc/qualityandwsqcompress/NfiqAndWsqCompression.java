package com.valreren.bc.qualityandwsqcompress;

public class NfiqAndWsqCompression {

    static{
        System.loadLibrary("androidbclib");
    }

    // returns wsq compressed image
    public native byte[] GetWSQCompressedISOImage(byte[] rawImage);

    // returns nfiq of fingerprint image
    public native int GetNfiqOfImage(byte[] rawImage);
}
