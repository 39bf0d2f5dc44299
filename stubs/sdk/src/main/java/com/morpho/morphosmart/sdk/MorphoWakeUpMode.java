// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) MorphoWakeUpMode.
package com.morpho.morphosmart.sdk;

/** Wake-up flag, combined into a capture's detect mode. */
public enum MorphoWakeUpMode {
    MORPHO_WAKEUP_LED_OFF(0x04);

    private final int code;

    MorphoWakeUpMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
