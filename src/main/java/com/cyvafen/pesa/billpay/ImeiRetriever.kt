/*
 * Fetches the IMEI through the services' preferences object as a function value.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object ImeiRetriever : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
