/*
 * Reports whether preferences hold stored agent screen labels, giving true for any non-null value,
 * even an empty one.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object HasAgentScreenLabels : Lambda<Boolean>(1), Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveAgentScreenLabels() != null
    }
}
