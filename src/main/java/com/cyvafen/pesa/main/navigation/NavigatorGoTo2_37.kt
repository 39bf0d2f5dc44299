package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.EventType
import com.cyvafen.pesa.Services

object NavigatorGoTo2_37 : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Same field as NavigatorGoTo2_35, but holding the re-registration event value instead.
        services.diplomatEventType = EventType.RE_REGISTRATION.value
    }
}
