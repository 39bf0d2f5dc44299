/*
 * Blanks the approvedNIDA field on the given Services each time it is invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearApprovedNida : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.approvedNIDA = ""
    }
}
