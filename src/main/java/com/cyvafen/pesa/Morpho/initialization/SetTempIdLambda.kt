/*
 * On invoke, copies the id of the ResponseStatusNIDA given at construction into services.tempID,
 * replacing any earlier value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

class SetTempIdLambda(private val responseStatus: ResponseStatusNIDA) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.tempID = responseStatus.id
    }
}
