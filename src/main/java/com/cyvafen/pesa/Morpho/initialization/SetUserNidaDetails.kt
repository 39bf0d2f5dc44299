/*
 * Stores the first respData entry of the NIDA details response in Services. A null responseMap or
 * respData throws, and an empty list throws an index error.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseRegistrationNidaDetails

class SetUserNidaDetails(private val responseStatus: ResponseRegistrationNidaDetails) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.userNidaDetails = responseStatus.responseMap!!.respData!![0]
    }
}
