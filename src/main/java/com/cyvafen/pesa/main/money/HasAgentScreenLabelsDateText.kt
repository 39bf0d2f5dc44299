/*
 * True only when the stored agent screen labels date has at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object HasAgentScreenLabelsDateText : Function1<Services, Boolean> {
    override fun invoke(service: Services): Boolean {
        return service.getPreferences().retrieveAgentScreenLabelsDate().length > 0
    }
}
