/*
 * Lambda returning the parameters field of the Services eligibility data as it stands.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapEligibilityParameters = {
    services: Services -> services.getEligibilityData.parameters
}
