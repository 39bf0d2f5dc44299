/*
 * Copies element 1 of the list currently held by the shared reference into Services.sMSICCID; a
 * list with fewer than two items throws.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

class SetSmsIccidFromArray(
        private val tmpArray: Ref.ObjectRef<List<String>>
): (Services) -> Unit  {
    override fun invoke(service: Services) {
        service.sMSICCID = tmpArray.element[1]
    }
}
