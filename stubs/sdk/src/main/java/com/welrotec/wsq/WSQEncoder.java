// Stand-in for the WSQ encoder of the native WSQ codec (the "wsq" library that
// com.welrotec.wsq.Native binds and WSQDecoder decodes through), which is not in this source tree:
// only the members the project calls. It does not write WSQ: encode() returns the image as
// 8-bit grey, width and height (2 bytes each, big-endian) then the pixels row by row, deflated.
package com.welrotec.wsq;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/** Compresses a captured fingerprint bitmap for upload; the bit rate only matters to a real WSQ codec. */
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
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeShort(width);
            out.writeShort(height);
            DeflaterOutputStream pixels = new DeflaterOutputStream(out);
            for (int colour : argb) {
                pixels.write((Color.red(colour) * 299 + Color.green(colour) * 587 + Color.blue(colour) * 114) / 1000);
            }
            pixels.finish();
        } catch (IOException e) {
            throw new IllegalStateException("writing to a byte array failed", e);
        }
        return bytes.toByteArray();
    }
}
