/*
 * Reads the same stored MSISDN from preferences as RetrieveMsisdn and RetrieveRetailerMsisdn.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetrieveRetailerMsisdnEligibility: (Services) -> String {

    override fun invoke(services: Services) =
        services.preferences.retrieveMsisdn()
}
