/*
 * Returns the stored self-care details string from preferences as it is, without parsing it.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object SelfCareMenuDecryptedString : (Services) -> String {
    override fun invoke(it: Services): String {
        return it.preferences.retrieveSelfcareDetails()
    }
}
