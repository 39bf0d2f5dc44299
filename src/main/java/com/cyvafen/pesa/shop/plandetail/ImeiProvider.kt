/*
 * Returns the IMEI string from retrieveIMEI on the Services preferences.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object ImeiProvider : (Services) -> String {
    override operator fun invoke(services: Services): String = services.preferences.retrieveIMEI()
}
