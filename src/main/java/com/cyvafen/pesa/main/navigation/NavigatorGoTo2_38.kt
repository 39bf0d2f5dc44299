package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object NavigatorGoTo2_38 : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Clears the diplomat flag set by SetDiplomatTrue and NavigatorGoTo2_36;
        // diplomatEventType keeps its value.
        services.diplomat = false
    }
}
