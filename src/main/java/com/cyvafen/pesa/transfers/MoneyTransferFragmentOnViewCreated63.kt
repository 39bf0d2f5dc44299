/*
 * Logs a Top Up PIN confirmation event through the services' GAConfig with the IMEI, the formatted
 * date given at construction, the handler fragment's context and the stored MSISDN.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class TopUpPinConfirmationLogger(
    private val outer: TransactionConfirmHandler,
    private val formattedDate: String
): (Services) -> Unit {
    /**
     * The IMEI comes from the handler's fragment, while the MSISDN comes from the services passed
     * in.
     */
    override fun invoke(services: Services) {
        services.GAConfig.logEventTrigger(
            outer.fragment.fromServices { preferences.retrieveIMEI() },
            formattedDate , outer.fragment.context,
            services.preferences.retrieveMsisdn(),
            "Top Up PIN Confirmation",
            "Top Up PIN Confirmation",
            "Top Up"
        )
    }
}
