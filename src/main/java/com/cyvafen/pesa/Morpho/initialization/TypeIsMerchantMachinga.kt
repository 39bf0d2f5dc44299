/*
 * Predicate that returns the Services Machinga merchant flag unchanged, the same as
 * TillIsMerchantMachinga.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object  TypeIsMerchantMachinga  : Function1<Services, Boolean> {

    override fun invoke(services: Services): Boolean {

        return  services.getisMerchantMachinga

    }
}
