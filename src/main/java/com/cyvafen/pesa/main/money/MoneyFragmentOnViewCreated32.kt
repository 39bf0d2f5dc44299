/*
 * Returns the stored agent screen labels date string, the same value that both Has checks inspect.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MoneyFragmentOnViewCreated32 : Function1<Services, String> {
    override fun invoke(service: Services): String {
        return service.getPreferences().retrieveAgentScreenLabelsDate()
    }
}
