/*
 * Returns the Parameters held in the Services property getCachedParameters, the same property that
 * MerchantValidateBpCachedParameters reads.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object MerchantValidateAbpCachedParameters : Function1<Services, Parameters> {
    override fun invoke(services: Services): Parameters = services.getCachedParameters
}
