/*
 * Logs the weekly bundle list analytics event with a timestamp supplied by the caller. The IMEI is
 * taken through the listener's fragment and the MSISDN from the given Services.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class WeeklyBundleLogger(
    private val listener: WeeklyOfferClickListener,
    private val formattedDate: String
) : (Services) -> Unit {
    override fun invoke(dependencies: Services) {

        // The context comes from fragment.context, which is null when the fragment is not
        // attached.
        dependencies.gAConfig.logEventTrigger(
            fromServices(
                listener.fragment,
                { preferences.retrieveIMEI() }),
            formattedDate,
            listener.fragment.context,
            dependencies.preferences.retrieveMsisdn(),
            "Bundle Weekly List",
            "Bundle Weekly List",
            "Buy Bundle"
        )
    }
}
