/*
 * Resets getisMerchantMachinga to false on the given Services, and one shared instance serves
 * every call.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MoneyFragmentOnViewCreated10 : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.getisMerchantMachinga = false
    }
}
