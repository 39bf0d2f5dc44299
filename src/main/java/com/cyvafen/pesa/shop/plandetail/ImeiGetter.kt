/*
 * Returns the IMEI string held in the services' preferences.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object ImeiGetter : Function1<Services, String> {
    override fun invoke(services: Services): String =
        services.preferences.retrieveIMEI()
}
