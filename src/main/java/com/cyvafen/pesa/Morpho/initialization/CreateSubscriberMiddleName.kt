/*
 * Returns middleName from services.getUserNidaDetails, and a null there is returned unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CreateSubscriberMiddleName : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getUserNidaDetails.middleName
    }
}
