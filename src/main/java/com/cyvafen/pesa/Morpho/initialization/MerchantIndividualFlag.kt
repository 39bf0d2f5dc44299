/*
 * Function object that reads the getisMerchantIndividual Boolean from the given Services and
 * returns it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private object MerchantIndividualFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getisMerchantIndividual
    }
}
