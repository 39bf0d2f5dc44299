package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Exposes {@code Services.getisMerchantIndividual} as a Boolean for the
 * attachment details.
 */
internal object AttachmentsMerchantIndividualCheck : (Services) -> Boolean {
    /** Reads the merchant-individual flag. */
    override fun invoke(service: Services): Boolean =
        service.getisMerchantIndividual
}
