/*
 * Records the literal request type "App" in the preferences store.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object SaveAppRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
