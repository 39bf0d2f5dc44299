/*
 * Stores the request type "App" in preferences whenever it is invoked with the services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object DeviceInfoErrorSaveRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }

}
