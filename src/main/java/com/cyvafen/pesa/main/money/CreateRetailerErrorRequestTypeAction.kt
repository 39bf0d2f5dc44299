/*
 * Writes the request type "App" into preferences each time it is invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreateRetailerErrorRequestTypeAction : (Services) -> Unit {

    override fun invoke(services: Services) =
            services.preferences.saveRequestType("App")
}
