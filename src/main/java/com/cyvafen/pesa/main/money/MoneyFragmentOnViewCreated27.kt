/*
 * Returns true when the Services object holds no agentScreenLabels, checking that field directly
 * rather than reading preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MoneyFragmentOnViewCreated27 : Lambda<Boolean>(1), Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.agentScreenLabels == null
    }
}
