/*
 * Callable on Services that logs one event through gaConfig, passing Build.SERIAL, the listener
 * fragment's context, and finalMsisdn and the fragment's msisdn, each after getTrimmedMSISDN.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getTrimmedMSISDN

class ErrorDialogGaLogger(private val listener: ErrorDialogClickListener, private val finalMsisdn: String) : (Services) -> Unit {
    override fun invoke(serv: Services) {
        serv.gaConfig.logEventTrigger("Home Screen",Build.SERIAL,listener.fragment.context, finalMsisdn.getTrimmedMSISDN(),"Tigo Shop","Registration",listener.fragment.msisdn.getTrimmedMSISDN())
    }
}
