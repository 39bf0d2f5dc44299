/*
 * Records "App" as the request type in Services preferences whenever invoked, and the result is
 * Unit.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SaveSubscriberStatusRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
