/*
 * Takes index 1 of the referenced list at invoke time as Services.sMSPUK; a list with fewer than
 * two items throws.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

class SetSmsPukFromArray(
        private val tmpArrayForPuk: Ref.ObjectRef<List<String>>
): (Services) -> Unit  {
    override fun invoke(service: Services) {
        service.sMSPUK = tmpArrayForPuk.element[1]
    }
}
