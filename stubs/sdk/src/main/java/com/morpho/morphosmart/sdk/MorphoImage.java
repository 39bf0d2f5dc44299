// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) MorphoImage.
package com.morpho.morphosmart.sdk;

/** The image getImage fills in. */
public class MorphoImage {
    private byte[] compressedImage;

    /** The image bytes: the stand-in compresses nothing, so these are the 8-bit grey pixels, row by row. */
    public byte[] getCompressedImage() {
        return compressedImage;
    }

    void setCompressedImage(byte[] compressedImage) {
        this.compressedImage = compressedImage;
    }
}
