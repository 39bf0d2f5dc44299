package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Supplies the ID proof number that SaveUpgradeLog passes into the log.
 */
object IdProofNumberGetter : (Services) -> String {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getIDProofNumber }
}
