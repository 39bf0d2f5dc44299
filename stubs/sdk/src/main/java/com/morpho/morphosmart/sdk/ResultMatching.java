// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) ResultMatching.
package com.morpho.morphosmart.sdk;

/** Holder a verify is given for its matching result; the app reads nothing from it. */
public class ResultMatching {
}
