/*
 * Sends one analytics event for a favorites tap through GAConfig. It looks up the IMEI through
 * fromServices with ImeiProvider and takes its context from the listener's fragment. It also
 * passes the click time captured by the listener, the stored MSISDN and fixed labels.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

internal class FavoriteLogger(
    private val listener: FavoriteClickListener,
    private val formattedDate: String
) : Function1<Services, Unit> {

    override fun invoke(services: Services) {
        services.GAConfig.logEventTrigger(
            fromServices(
                listener.fragment,
                ImeiProvider
            ), formattedDate,
            listener.fragment.context,
            services.preferences.retrieveMsisdn(),
            "Favorites Screen",
            "Favorites Screen",
            "Payment"
        )
    }
}
