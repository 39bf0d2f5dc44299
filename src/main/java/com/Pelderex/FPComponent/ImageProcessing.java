package com.Pelderex.FPComponent;

/**
 * Decides whether a scanner frame holds a finger, from its mean grey level and its share of dark
 * (ridge) pixels; the scanners poll frames through it until one passes.
 */
public class ImageProcessing {

    /** Score of an accepted frame: the frame just read is the one to keep. */
    public static final int CURRENT_IMAGE = 5;
    /** Score of a frame without a finger. */
    public static final int NO_FINGER = -1;

    private byte[] frame;

    public void CreateFPComponentContext() {
        frame = null;
    }

    public void DeleteFPComponentContext() {
        frame = null;
    }

    /**
     * Accepts the frame when its mean grey level lies in [sumMin, sumMax] and the share of pixels
     * darker than that mean lies in [ratioMin, ratioMax]. Returns CURRENT_IMAGE or NO_FINGER.
     */
    public int IsFPImage(byte[] image, int width, int height, double sumMin, double ratioMin,
                         double sumMax, double ratioMax) {
        int count = width * height;
        if (image == null || count <= 0 || image.length < count) {
            return NO_FINGER;
        }
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += image[i] & 0xFF;
        }
        double mean = (double) sum / count;
        int dark = 0;
        for (int i = 0; i < count; i++) {
            if ((image[i] & 0xFF) < mean) {
                dark++;
            }
        }
        double ratio = (double) dark / count;
        if (mean < sumMin || mean > sumMax || ratio < ratioMin || ratio > ratioMax) {
            return NO_FINGER;
        }
        frame = new byte[count];
        System.arraycopy(image, 0, frame, 0, count);
        return CURRENT_IMAGE;
    }

    /** Quality 0..100 for a score: 20 per score step, 0 for a rejected frame. */
    public int GetImageQuality(int score) {
        if (score < 0) {
            return 0;
        }
        return Math.min(100, score * 20);
    }

    /** The accepted frame kept by this context, or null when none was accepted. */
    public byte[] GetRawImage(int score) {
        return score < 0 || frame == null ? null : frame.clone();
    }
}
