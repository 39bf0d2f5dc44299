/*
 * Returns pbKillSwitch from the cached agent app configs, and the result may be null; a null
 * agentAppConfigs throws NullPointerException at the !! operator.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MoneyFragmentOnViewCreated23 : Lambda<Boolean?>(1), Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedParameters.agentAppConfigs!!.pbKillSwitch
    }
}
