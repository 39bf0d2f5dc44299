/*
 * True when the stored agent screen labels date is non-null, even if that string is empty.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object HasAgentScreenLabelsDate : Function1<Services, Boolean> {
    override fun invoke(service: Services): Boolean {
        return service.getPreferences().retrieveAgentScreenLabelsDate() != null
    }
}
