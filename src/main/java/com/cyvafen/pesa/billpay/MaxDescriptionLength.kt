/*
 * Reads the maximum description length from the cached parameters of a Services instance.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object MaxDescriptionLength : (Services) -> Int {

    override fun invoke(services: Services) =
        services.getCachedParameters.getMaximumDescriptionLength
}
