/*
 * Sends the Send Money PIN confirmation analytics event through gaConfig, with the IMEI from
 * SendMoneyImeiProvider, the timestamp given at construction, the fragment context and the stored
 * MSISDN. TransactionConfirmHandler creates one when the caption equals the send-money text.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

class SendMoneyPinConfirmationLogger(private val handler: TransactionConfirmHandler, private val formattedDate: String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Throws if the handler's fragment has no context when this runs.
        services.gaConfig.logEventTrigger(
            fromServices(handler.fragment, SendMoneyImeiProvider), formattedDate, handler.fragment.context!!, services.preferences.retrieveMsisdn(),
            "Send Money PIN Confirmation",
            "Send Money PIN Confirmation",
            "Send Money")
    }
}
