package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromservices.*

internal class LogMyActivities(
    private val parent: SelfCareMenuHandler,
    private val formattedDate: String
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Same context rule as the other log actions; name and label are both "My
        // Activities", category "Self Care".
        services.gAConfig.logEventTrigger(
            fromServices(parent.fragment, ImeiRetriever),
            formattedDate,
            parent.fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "My Activities",
            "My Activities",
            "Self Care"
        )
    }
}
