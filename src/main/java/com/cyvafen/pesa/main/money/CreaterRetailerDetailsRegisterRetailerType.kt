/*
 * Reads the retailer type from preferences, just as CreaterRetailerDetailsRetailerType does.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreaterRetailerDetailsRegisterRetailerType : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveRetailerType()
}
