package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns {@code services.getisMerchantIndividual} as a Boolean when the
 * entity details are fetched.
 */
internal object GetEntityMerchantIndividualCheck : (Services) -> Boolean {
    /** Reads the merchant-individual flag. */
    override fun invoke(service: Services): Boolean =
        service.getisMerchantIndividual
}
