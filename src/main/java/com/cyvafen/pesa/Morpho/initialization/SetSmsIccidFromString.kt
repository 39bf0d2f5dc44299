/*
 * Copies whatever string the shared reference holds at invoke time into Services.sMSICCID, so
 * earlier reassignments of the reference are picked up.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

class SetSmsIccidFromString(
        private val tmpString: Ref.ObjectRef<out String>
): (Services) -> Unit  {
    override fun invoke(service: Services) {
        service.sMSICCID = tmpString.element
    }
}
