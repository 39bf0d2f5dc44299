/*
 * Sets visitorRERegistration to false on the passed Services; other flags keep their values.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object NavigatorGoTo2_32 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.visitorRERegistration = false
    }
}
