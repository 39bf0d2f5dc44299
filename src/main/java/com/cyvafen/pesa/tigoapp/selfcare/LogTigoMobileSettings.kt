package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Services

internal class LogTigoMobileSettings(
    private val parent: SelfCareMenuApplyLambda,
    private val formattedDate: String
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Key comes from fromServices cast to String, which throws ClassCastException otherwise;
        // requireContext throws if the fragment is detached.
        services.gAConfig.logEventTrigger(
            fromServices(parent.fragment, LogKeyTigoMobileSettings) as String,
            formattedDate,
            parent.fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Tigo Mobile Settings",
            "Tigo Mobile Settings",
            "Self Care"
        )
    }
}
