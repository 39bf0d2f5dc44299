/*
 * Copies the id of the retailer device status response into Services.deviceDetailsID. The id must
 * be non-null when this is invoked, since !! throws NullPointerException otherwise.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRetailerDevice

internal class SetDeviceDetailsId(private val offersResponse: ResponseStatusRetailerDevice): (Services) -> Unit {
    override fun invoke(it: Services) {
        it.deviceDetailsID = offersResponse.id!!
    }
}
