/*
 * Sets the services' cached device-details-sent flag to true; preferences are not touched.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MarkDeviceDetailsSent : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisDeviceDetailsSent = true
    }
}
