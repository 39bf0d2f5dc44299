/*
 * When invoked, writes "App" as the request type into the given Services' preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object HandleErrorRegStatusSaveApp3 : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
