/*
 * Sets visitorRegistration to true on the passed Services; other flags keep their values.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object NavigatorGoTo2_31 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.visitorRegistration = true
    }
}
