/*
 * Returns the MSISDN stored in the given services' preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object RetailerMobileNumberProvider : (Services) -> String {
    override fun invoke(it: Services): String {
        return it.preferences.retrieveMsisdn()
    }
}
