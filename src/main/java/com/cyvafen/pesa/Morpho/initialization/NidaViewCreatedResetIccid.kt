/*
 * Overwrites the stored SMS ICCID with "-" each time it runs.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaViewCreatedResetIccid : (Services) -> Unit {

    override fun invoke(services: Services) = services.setSMSICCID("-")
}
