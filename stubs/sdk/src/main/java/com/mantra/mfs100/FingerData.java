// Stand-in for the Mantra MFS100 SDK (com.mantra.mfs100) FingerData.
package com.mantra.mfs100;

/** What AutoCapture fills in: the finger image (a BMP file) and its ISO template. */
public class FingerData {
    private byte[] fingerImage = new byte[0];
    private byte[] isoTemplate = new byte[0];

    public byte[] FingerImage() {
        return fingerImage;
    }

    public byte[] ISOTemplate() {
        return isoTemplate;
    }

    void set(byte[] fingerImage, byte[] isoTemplate) {
        this.fingerImage = fingerImage;
        this.isoTemplate = isoTemplate;
    }
}
