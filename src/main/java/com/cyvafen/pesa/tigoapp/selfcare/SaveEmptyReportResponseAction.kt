/*
 * Overwrites the report response stored in preferences with an empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SaveEmptyReportResponseAction: (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveReportResponse("")
}
