/*
 * Overwrites the saved IP address preference with an empty string when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearIpAddressOnError : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIPAddress("")
    }
}
