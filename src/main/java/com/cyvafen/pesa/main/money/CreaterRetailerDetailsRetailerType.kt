/*
 * Reads the retailer type string stored in the services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreaterRetailerDetailsRetailerType : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveRetailerType()
}
