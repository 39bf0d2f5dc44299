/*
 * Reports one self-care event through gAConfig.logEventTrigger when invoked with Services, using
 * the parent fragment, the date captured at construction and the stored msisdn.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromservices.*

internal class LogLukuToken(private val parent: SelfCareMenuHandler, private val formattedDate: String)
    : (Services) -> Unit {

    // The msisdn is read from preferences on each call, so it reflects what is stored at
    // invocation, not at construction.
    override fun invoke(services: Services) {
        // A detached fragment makes requireContext throw; the label repeats "Luku Token".
        services.gAConfig.logEventTrigger(
            fromServices(parent.fragment, ImeiRetriever),
            formattedDate,
            parent.fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Luku Token",
            "Luku Token",
            "Self Care"
        )
    }
}
