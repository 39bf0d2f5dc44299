// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) CallbackMask.
package com.morpho.morphosmart.sdk;

/** Callback flag of a capture's callback command. */
public enum CallbackMask {
    MORPHO_CALLBACK_ENROLLMENT_CMD(0x04);

    private final int value;

    CallbackMask(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
