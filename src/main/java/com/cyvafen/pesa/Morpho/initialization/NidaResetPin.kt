/*
 * Overwrites the SMSPIN field on the shared Services with "-".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.onViewCreated. */
@Suppress("PrivatePropertyName")
internal object NidaResetPin : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.SMSPIN = "-"
    }
}
