package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

/**
 * Returns {@code services.getIDProofNumber} for the entity details request.
 */
internal class IdProofNumber : (Services) -> String {
    /** Reads the ID-proof number from the Services. */
    override fun invoke(service: Services): String =
        service.getIDProofNumber
}
