/*
 * Reports whether the stored self-care details string has at least one character.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object SelfCareMenuDetailsNotEmpty : (Services) -> Boolean {
    override fun invoke(it: Services): Boolean {
        return it.preferences.retrieveSelfcareDetails().isNotEmpty()
    }
}
