/*
 * Returns the preference flag that says whether a NIDA check is required, passing the Boolean
 * value through unchanged.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MoneyFragmentOnViewCreated22 : Lambda<Boolean>(1), Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsNidaCheckRequire()
    }
}
