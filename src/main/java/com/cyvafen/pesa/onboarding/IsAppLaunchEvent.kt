/*
 * True when the stored event type equals "app_launch" ignoring case, so "APP_LAUNCH" also matches.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsAppLaunchEvent : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveEventType().equals("app_launch",true)
    }

}
