/*
 * Predicate that returns the Services Machinga merchant flag unchanged, the same as
 * TypeIsMerchantMachinga.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TillIsMerchantMachinga  : Function1<Services, Boolean> {

    override fun invoke(services: Services): Boolean {

        return  services.getisMerchantMachinga

    }
}
