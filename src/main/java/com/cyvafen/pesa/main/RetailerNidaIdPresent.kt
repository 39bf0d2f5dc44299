/*
 * Compares the stored retailer NIDA ID to null, unlike the length check in RetailerNidaIdNotEmpty.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object RetailerNidaIdPresent : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveRetailerNIDAID() != null
}
