/*
 * Returns the selected confirm-MSISDN option from Services, the same read that
 * OnResumeConfirmOptionLookup makes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ViewCreatedConfirmOptionLookup : (Services) -> String {
    override fun invoke(services: Services) : String {
        return services.getConfirmMSISDNOptionSelected
    }
}
