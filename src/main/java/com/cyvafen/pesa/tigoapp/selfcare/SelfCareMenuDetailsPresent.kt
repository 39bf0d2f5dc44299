/*
 * Reports whether preferences returned a non-null self-care details value, without checking its
 * length.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object SelfCareMenuDetailsPresent : (Services) -> Boolean {
    override fun invoke(it: Services): Boolean {
        return it.preferences.retrieveSelfcareDetails() != null
    }
}
