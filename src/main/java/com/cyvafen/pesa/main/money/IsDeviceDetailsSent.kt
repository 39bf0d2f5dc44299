/*
 * Returns the cachedisDeviceDetailsSent flag from Services, the same value
 * MoneyFragmentOnViewCreated47 returns.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object IsDeviceDetailsSent : Function1<Services, Boolean> {
    override fun invoke(service: Services): Boolean {
        return service.cachedisDeviceDetailsSent
    }
}
