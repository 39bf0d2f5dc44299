package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getTrimmedMSISDN
import kotlin.jvm.internal.Ref

/**
 * Lambda class for [ShowErroDialogClickListener]
 * @param[listener] listener inside which the lambda is declared
 * @param[finalmsisdn] final msisdn to be used for analytics
 * @param[customerNumber] customer number to be used for analytics
 */
internal class ErroDialogLogEventLambda(private val listener: ShowErroDialogClickListener,
                                       private val finalmsisdn : String,
                                       private val customerNumber : Ref.ObjectRef<String>) : (Services) -> Unit {
    /**
     * customerNumber.element is read when this runs, not when it is built, so it logs what the
     * shared Ref holds then; both numbers pass through getTrimmedMSISDN.
     */
    override fun invoke(services: Services) {
        services.GAConfig.logEventTrigger("Home Screen",
            Build.SERIAL, listener.fragment.context, getTrimmedMSISDN(finalmsisdn), "Tigo Shop",
            "Re Registration", getTrimmedMSISDN(customerNumber.element))
    }
}
