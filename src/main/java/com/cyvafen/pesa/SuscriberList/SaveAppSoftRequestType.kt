/*
 * Stores the fixed request type "App-Soft" in the preferences reached through Services.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SaveAppSoftRequestType : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App-Soft")
    }
}
