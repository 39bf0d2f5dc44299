/*
 * Writes the request type "App" into preferences when invoked with Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object NidaErrorRequestTypeOneAction : (Services) -> Unit {

    override fun invoke(services: Services) =
            services.preferences.saveRequestType("App")
}
