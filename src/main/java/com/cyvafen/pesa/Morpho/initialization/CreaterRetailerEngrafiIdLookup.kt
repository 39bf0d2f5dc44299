/*
 * Reads the Engrafi ID from svc.preferences afresh on every invoke.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CreaterRetailerEngrafiIdLookup : (Services) -> String {
    override fun invoke(svc: Services) = svc.preferences.retrieveEngrafiID()
}
