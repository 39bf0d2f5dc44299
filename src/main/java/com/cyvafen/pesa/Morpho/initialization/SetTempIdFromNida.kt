/*
 * Copies the tempId of a NIDA response into the tempID field of Services each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

class SetTempIdFromNida(private val responseStatus: ResponseStatusNIDA) : (Services) -> Unit {
    override fun invoke(servicesProvider: Services) = with(servicesProvider) {
        tempID = responseStatus.tempId
    }
}
