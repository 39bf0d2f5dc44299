/*
 * Records "App" as the request type in the preferences held by the Services instance passed in.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object HandleErrorSubscriberStatusSaveApp5 : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
