/*
 * Returns the agent screen labels string saved in preferences as a non-null String for the caller
 * to use.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MoneyFragmentOnViewCreated29 : Lambda<String>(1), Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveAgentScreenLabels()
    }
}
