// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) StrategyAcquisitionMode.
package com.morpho.morphosmart.sdk;

/** The acquisition strategy set on the device before a capture (the type ProcessInfo hands to setStrategyAcquisitionMode). */
public enum StrategyAcquisitionMode {
    MORPHO_ACQ_EXPERT_MODE
}
