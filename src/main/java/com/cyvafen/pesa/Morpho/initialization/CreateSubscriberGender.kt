/*
 * Returns the gender field of services.getUserNidaDetails without change, so it may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CreateSubscriberGender : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getUserNidaDetails.gender
    }
}
