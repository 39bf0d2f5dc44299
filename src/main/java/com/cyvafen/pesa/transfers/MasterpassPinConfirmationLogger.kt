/*
 * Sends the Masterpass PIN confirmation analytics event through gaConfig, with the IMEI from
 * MasterpassImeiProvider, the timestamp given at construction, the fragment context and the stored
 * MSISDN. TransactionConfirmHandler creates one when the caption equals the pay-to text.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

class MasterpassPinConfirmationLogger(private val handler: TransactionConfirmHandler, private val formattedDate: String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Throws if the handler's fragment has no context when this runs.
        services.gaConfig.logEventTrigger(
            fromServices(handler.fragment, MasterpassImeiProvider), formattedDate, handler.fragment.context!!, services.preferences.retrieveMsisdn(),
                "Masterpass PIN Confirmation",
                "Masterpass PIN Confirmation",
                "Payment")
    }
}
