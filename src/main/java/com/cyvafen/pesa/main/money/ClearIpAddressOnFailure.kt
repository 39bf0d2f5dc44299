/*
 * Same action: replaces the stored IP address preference with an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearIpAddressOnFailure : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIPAddress("")
    }
}
