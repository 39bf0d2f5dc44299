/*
 * Reads the stored IMEI from the preferences of a Services instance.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object ImeiProvider : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
