package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

/**
 * Logs the "Check Airtime Balance" Google Analytics event with the current IMEI and MSISDN.
 */
class LogBalanceCheckAction(
    private val fragment: NewBuyBundleFragment,
    private val formattedDate: String
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // requireContext throws if the fragment is not attached when this runs; the IMEI is
        // fetched through fromServices.
        services.gaConfig.logEventTrigger(
            fromServices(fragment, ImeiLookup),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Check Airtime Balance",
            "Check Airtime Balance",
            "Buy Bundle"
        )
    }
}
