/*
 * True when the stored event type equals "register" ignoring case, so "Register" also matches.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsRegisterEvent : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveEventType().equals("register",true)
    }
}
