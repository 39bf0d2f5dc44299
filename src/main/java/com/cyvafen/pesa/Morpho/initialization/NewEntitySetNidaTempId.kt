/*
 * Copies the id from a NIDA response status, captured at construction, into the services object's
 * temporary ID each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

class NewEntitySetNidaTempId(
    private val responseStatus: ResponseStatusNIDA
) : Function1<Services, Unit> {

    override fun invoke(fromservices: Services) {
        fromservices.tempID = responseStatus.id
    }
}
