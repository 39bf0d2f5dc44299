/*
 * Writes false to the older onboarded flag, the flag that IsOlderOnBoarded reads back.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveOlderIsOnBoardedFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        return services.preferences.saveOlderIsonBoarded(false)
    }

}
