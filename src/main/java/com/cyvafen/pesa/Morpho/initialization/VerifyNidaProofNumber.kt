/*
 * Returns the ID proof number stored in Services, the same value that VerifyNidaIdProofNumber
 * returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaProofNumber : Function1<Services, String> {

    override fun invoke(services: Services): String {

        return services.getIDProofNumber

    }
}
