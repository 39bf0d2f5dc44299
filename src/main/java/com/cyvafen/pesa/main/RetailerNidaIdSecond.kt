/*
 * Makes the same preferences read as RetailerNidaId, returning the stored retailer NIDAID.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object RetailerNidaIdSecond : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveRetailerNIDAID()
}
