/*
 * Returns the ID proof number held on the shared Services object, read through its
 * getIDProofNumber property.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.onViewCreated. */
@Suppress("PrivatePropertyName")
internal object NidaIdProofGetter : (Services) -> String {

    override fun invoke(services: Services): String {

        return services.getIDProofNumber
    }
}
