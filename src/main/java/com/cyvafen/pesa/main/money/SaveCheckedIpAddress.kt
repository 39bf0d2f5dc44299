/*
 * Saves the constructor-supplied result string as the IP address preference on each invoke.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class SaveCheckedIpAddress(private val result: String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIPAddress(result)
    }
}
