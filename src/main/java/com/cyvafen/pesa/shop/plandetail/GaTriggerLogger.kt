/*
 * Sends the Buy Bundle PIN Confirmation event through the services' GAConfig, passing the IMEI
 * fetched with ImeiGetter, the given date string, the fragment's context and the stored MSISDN.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromservices.*

internal class GaTriggerLogger(
    private val fragment: PaybyTigoPesaFragment,
    private val formattedDate: String
) : Function1<Services, Unit> {
    // requireContext throws IllegalStateException when the fragment is not attached, so this must
    // run while it is attached.
    override fun invoke(services: Services) {
        services
            .GAConfig
            .logEventTrigger(
                fromServices(fragment, ImeiGetter),
                formattedDate,
                fragment.requireContext(),
                services.preferences.retrieveMsisdn(),
                "Buy Bundle PIN Confirmation",
                "Buy Bundle PIN Confirmation",
                "Buy Bundle"
            )
    }
}
