/*
 * Saves "App" as the request type in preferences on each invocation.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ResultsNidaErrorSaveRequestTypeAppThird : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }

}
