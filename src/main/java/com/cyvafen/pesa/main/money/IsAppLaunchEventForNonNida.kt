/*
 * Same test as IsAppLaunchEvent: the stored event type must equal "app_launch",
 * case-insensitively.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object IsAppLaunchEventForNonNida : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveEventType().equals("app_launch", true)
    }
}
