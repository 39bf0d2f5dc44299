// Stand-in for the WSQ encoder of the native WSQ codec (the "wsq" library WSQDecoder decodes
// through via com.welrotec.wsq.Native), which is not part of this source tree: only the members
// the project calls.
package com.welrotec.wsq;

import android.graphics.Bitmap;

/**
 * Encodes a fingerprint bitmap to WSQ at a bit rate (0.75 = about 15:1). No WSQ codec is present
 * here, so encode() refuses rather than return bytes that are not WSQ.
 */
public class WSQEncoder {
    private final Bitmap bitmap;
    private float bitrate = 0.75f;

    public WSQEncoder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public WSQEncoder setBitrate(float bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public byte[] encode() {
        throw new UnsupportedOperationException("no WSQ codec in this build (bitmap "
                + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()) + ", bitrate " + bitrate + ")");
    }
}
