/*
 * Returns the ID proof number stored in Services, the same value that VerifyNidaProofNumber
 * returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaIdProofNumber : Function1<Services, String> {

    override fun invoke(services: Services): String {

        return services.getIDProofNumber

    }
}
