/*
 * When invoked, stores "App" as the request type in the preferences of the Services instance it
 * receives.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object HandleResponseRegistrationStatusSaveApp1 : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
