/*
 * Returns the Services property getIDProofNumber as a String, reading it anew on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFpLessIdProofNumber : Function1<Services, String> {
    override fun invoke(services: Services): String = services.getIDProofNumber
}
