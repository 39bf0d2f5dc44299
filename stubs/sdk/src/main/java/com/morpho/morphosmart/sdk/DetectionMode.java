// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) DetectionMode.
package com.morpho.morphosmart.sdk;

/** Finger detection flags, combined into a capture's detect mode. */
public enum DetectionMode {
    MORPHO_ENROLL_DETECT_MODE(0x02),
    MORPHO_FORCE_FINGER_ON_TOP_DETECT_MODE(0x08);

    private final int value;

    DetectionMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
