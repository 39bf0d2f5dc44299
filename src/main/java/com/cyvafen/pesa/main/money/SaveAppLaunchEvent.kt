/*
 * Saves "app_launch" as the current event type in preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object SaveAppLaunchEvent : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveEventType("app_launch")
    }
}
