/*
 * Returns pbKillSwitch as a non-null Boolean; the !! operator throws NullPointerException when
 * agentAppConfigs or the switch itself is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MoneyFragmentOnViewCreated24 : Lambda<Boolean>(1), Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.agentAppConfigs!!.pbKillSwitch!!
    }
}
