// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) CompressionAlgorithm.
package com.morpho.morphosmart.sdk;

/** Image compression a capture asks for, with its file extension. */
public enum CompressionAlgorithm {
    MORPHO_NO_COMPRESS(".raw"),
    MORPHO_COMPRESS_WSQ(".wsq");

    private final String extension;

    CompressionAlgorithm(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
