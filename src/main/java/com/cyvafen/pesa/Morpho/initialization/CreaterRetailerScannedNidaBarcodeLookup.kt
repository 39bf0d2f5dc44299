/*
 * Returns svc.getScannedNIDABardcode as it stands at the moment of invoke.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CreaterRetailerScannedNidaBarcodeLookup : (Services) -> String {
    override fun invoke(svc: Services) = svc.getScannedNIDABardcode
}
