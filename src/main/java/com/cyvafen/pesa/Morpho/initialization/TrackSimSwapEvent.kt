/*
 * Logs a home screen SIM swap event through the services' analytics config, sending the device
 * serial and two trimmed MSISDNs.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getTrimmedMSISDN
import kotlin.jvm.internal.Ref

internal class TrackSimSwapEvent(private val listener: ShowErroDialogSecondListener, private val finalMsisdn: String, private val msisdn: Ref.ObjectRef<String>)
    : (Services) -> Unit {
    override fun invoke(services: Services) {
        with(listener) {
            // The shared ref's element is read on each invoke, so a change made to it after
            // construction is the one logged.
            services.gaConfig.logEventTrigger("Home Screen", Build.SERIAL, fragment.context, getTrimmedMSISDN(finalMsisdn),
                    "Tigo Shop", "SIM Swap", getTrimmedMSISDN(msisdn.element))
        }
    }
}
