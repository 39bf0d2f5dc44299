/*
 * Saves the request type "App" to preferences each time it is invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object NidaErrorRequestTypeTwoAction : (Services) -> Unit {

    override fun invoke(services: Services) =
            services.preferences.saveRequestType("App")
}
