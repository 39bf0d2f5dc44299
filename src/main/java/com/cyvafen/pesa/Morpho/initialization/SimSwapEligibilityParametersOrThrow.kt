/*
 * Lambda returning the eligibility data parameters, throwing NullPointerException through !! when
 * they are null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapEligibilityParametersOrThrow = {
    services: Services
    -> services.getEligibilityData.parameters!!
}
