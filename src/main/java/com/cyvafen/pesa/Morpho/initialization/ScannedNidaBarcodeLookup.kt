/*
 * Function object returning the getScannedNIDABardcode value from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedNidaBarcodeLookup : (Services) -> String by { it.getScannedNIDABardcode }
