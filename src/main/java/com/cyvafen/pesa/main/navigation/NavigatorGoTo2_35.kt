package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.EventType
import com.cyvafen.pesa.Services

object NavigatorGoTo2_35 : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Stores the enum's value rather than the constant itself, matching NavigatorGoTo2_37.
        services.diplomatEventType = EventType.REGISTRATION.value
    }
}
