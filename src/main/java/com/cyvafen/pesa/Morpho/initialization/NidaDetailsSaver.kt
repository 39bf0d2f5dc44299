/*
 * Copies the first respData entry of the response into the userNidaDetails of Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseRegistrationNidaDetails

internal class NidaDetailsSaver(private val responseStatus: ResponseRegistrationNidaDetails) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // A null map, a null list or an empty list throws here.
        services.userNidaDetails = responseStatus.responseMap!!.respData!![0]
    }
}
