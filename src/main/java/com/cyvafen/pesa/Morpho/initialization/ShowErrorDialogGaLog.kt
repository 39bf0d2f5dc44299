/*
 * Logs the success-path analytics event. It gets the fragment context through the outer listener
 * and trims both numbers with getTrimmedMSISDN. It reads the customer number from its ObjectRef
 * only when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getTrimmedMSISDN
import kotlin.jvm.internal.Ref

class ShowErrorDialogGaLog(val outer: ShowErrorDialogClickListener, val finalMsisdn: String
                           , val customerNumber: Ref.ObjectRef<String>) : Function1<Services, Unit> {
    override fun invoke(p1: Services) {
        p1.GAConfig.logEventTrigger("Home Screen", Build.SERIAL
                ,outer.fragment.context, finalMsisdn.getTrimmedMSISDN(), "Tigo Shop"
                ,"Re Registration", customerNumber.element.getTrimmedMSISDN())
    }
}
