package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import kotlin.jvm.functions.Function1

/**
 * The value is read at call time, not captured when this object loads.
 */
internal object IdProofNumber : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }
}
