package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromservices.*

internal class LogInformation(
    private val parent: SelfCareMenuHandler,
    private val formattedDate: String
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // The key from fromServices is cast to String and throws ClassCastException otherwise;
        // requireContext throws if the fragment is detached.
        services.gAConfig.logEventTrigger(
            fromServices(parent.fragment, ImeiRetriever) as String,
            formattedDate,
            parent.fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Information",
            "Information",
            "Self Care"
        )
    }
}
