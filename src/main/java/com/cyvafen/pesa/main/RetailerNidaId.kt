/*
 * Returns the retailer NIDAID string held in the preferences when invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object RetailerNidaId : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveRetailerNIDAID()
}
