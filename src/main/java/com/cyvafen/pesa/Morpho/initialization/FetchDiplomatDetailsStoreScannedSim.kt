/*
 * Copies the element held by the shared reference into the services' scannedSIMBardcode when
 * invoked, not when constructed, so later changes to that reference are seen; the cast throws
 * unless the element is a String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class FetchDiplomatDetailsStoreScannedSim(
    private val customerNumber: Ref.ObjectRef<*>
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.scannedSIMBardcode = customerNumber.element as String
    }
}
