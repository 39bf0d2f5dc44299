/*
 * A single shared function object that, given the Services, saves the text "App" as the request
 * type in preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MoneyFragmentOnResume8 : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
