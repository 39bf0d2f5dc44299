/*
 * Returns the ID proof number currently held by Services, read per call.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object NidaFpLessIdProofAction : (Services) -> String {

    override fun invoke(services: Services): String =
            services.getIDProofNumber
}
