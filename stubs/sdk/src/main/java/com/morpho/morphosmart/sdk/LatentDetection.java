// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) LatentDetection.
package com.morpho.morphosmart.sdk;

/** Whether a capture looks for latent prints. */
public enum LatentDetection {
    LATENT_DETECT_ENABLE
}
