/*
 * Used by HandleErrorSubscriberStatusAuthFailure to store "App" as the request type in the
 * preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object HandleErrorSubscriberStatusSaveAppDialog : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
