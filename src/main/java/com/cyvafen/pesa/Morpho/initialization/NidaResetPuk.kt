/*
 * Overwrites the SMSPUK field on the shared Services with "-".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.onViewCreated. */
@Suppress("PrivatePropertyName")
internal object NidaResetPuk : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.SMSPUK = "-"
    }
}
