/*
 * Returns true when the retailer NIDA ID stored in preferences has nonzero length.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object RetailerNidaIdNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveRetailerNIDAID().isNotEmpty()
}
