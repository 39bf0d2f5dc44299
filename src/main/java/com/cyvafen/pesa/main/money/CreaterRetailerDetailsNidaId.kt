/*
 * Reads the retailer NIDA ID string stored in the services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreaterRetailerDetailsNidaId : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveRetailerNIDAID()
}
