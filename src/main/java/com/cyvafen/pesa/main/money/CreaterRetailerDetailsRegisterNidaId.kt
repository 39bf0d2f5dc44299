/*
 * Reads the same retailer NIDA ID from preferences as CreaterRetailerDetailsNidaId.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreaterRetailerDetailsRegisterNidaId : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveRetailerNIDAID()
}
