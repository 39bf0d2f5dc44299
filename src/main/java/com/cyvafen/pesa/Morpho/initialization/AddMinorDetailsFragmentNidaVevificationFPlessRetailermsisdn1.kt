/*
 * Returns the MSISDN stored in the Services preferences, read through retrieveMsisdn on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentNidaVevificationFPlessRetailermsisdn1 : Function1<Services, String> {
    override fun invoke(services: Services) =
        services.preferences.retrieveMsisdn()

}
