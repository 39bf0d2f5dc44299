/*
 * Returns the event type stored in preferences, which is the same read that MoneyFragmentOnResume9
 * performs.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MoneyFragmentOnViewCreated21 : Lambda<String>(1), Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveEventType()
    }
}
