package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.EventType
import com.cyvafen.pesa.Services

object SetDiplomatReRegistrationEvent : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Same field as SetDiplomatRegistrationEvent, but holding the re-registration event value instead.
        services.diplomatEventType = EventType.RE_REGISTRATION.value
    }
}
