// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) Coder.
package com.morpho.morphosmart.sdk;

/** The template coder a capture or match uses. */
public enum Coder {
    MORPHO_DEFAULT_CODER
}
