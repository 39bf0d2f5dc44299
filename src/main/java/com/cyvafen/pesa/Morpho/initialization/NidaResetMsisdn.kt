/*
 * Overwrites the SMSMSISDN field on the shared Services with the string "-".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.onViewCreated. */
@Suppress("PrivatePropertyName")
internal object NidaResetMsisdn : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.SMSMSISDN = "-"
    }
}
