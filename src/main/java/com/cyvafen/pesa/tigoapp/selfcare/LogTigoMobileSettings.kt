/*
 * Services callback that logs one self-care event via gAConfig.logEventTrigger, from the parent
 * fragment, its context, the stored msisdn and the date given when built.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromservices.*

internal class LogTigoMobileSettings(
    private val parent: SelfCareMenuHandler,
    private val formattedDate: String
) : (Services) -> Unit {

    // The last three strings are positional: the first two repeat this item's name, and the third
    // is the category shared with the other log actions here.
    override fun invoke(services: Services) {
        // requireContext throws if the fragment is detached.
        services.gAConfig.logEventTrigger(
            fromServices(parent.fragment, ImeiRetriever),
            formattedDate,
            parent.fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Tigo Mobile Settings",
            "Tigo Mobile Settings",
            "Self Care"
        )
    }
}
