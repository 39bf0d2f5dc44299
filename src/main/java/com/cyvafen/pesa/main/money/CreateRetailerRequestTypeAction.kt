/*
 * Saves the request type "App" to preferences whenever it is invoked with Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreateRetailerRequestTypeAction : (Services) -> Unit {

    override fun invoke(services: Services) =
            services.preferences.saveRequestType("App")
}
