/*
 * Overwrites the report expiry date stored in preferences with an empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SaveEmptyReportExpiryDateAction : (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveReportExpiryDate("")
}
