/*
 * Returns the dob value held in services.getUserNidaDetails, which may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CreateSubscriberDob : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getUserNidaDetails.dob
    }
}
