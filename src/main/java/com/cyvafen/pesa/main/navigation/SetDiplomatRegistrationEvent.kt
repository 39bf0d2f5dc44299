package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.EventType
import com.cyvafen.pesa.Services

object SetDiplomatRegistrationEvent : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Stores the enum's value rather than the constant itself, matching SetDiplomatReRegistrationEvent.
        services.diplomatEventType = EventType.REGISTRATION.value
    }
}
