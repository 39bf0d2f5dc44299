/*
 * Reads the maximum description length, as an Int, from the cached parameters.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object SetupFormViewFourMaxDescriptionLength : (Services) -> Int {
    override fun invoke(services: Services): Int = services.getCachedParameters.getMaximumDescriptionLength
}
