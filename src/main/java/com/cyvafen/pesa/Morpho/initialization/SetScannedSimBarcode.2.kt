package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class SetScannedSimBarcode(private val customerNumber: Ref.ObjectRef<*>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The ref is read at call time; null passes, other non-String values throw.
        services.setScannedSIMBardcode(customerNumber.element as String?)
    }
}
