/*
 * Holds a NIDA response status from construction; each invocation copies its id into the tempID
 * field on Services, replacing whatever was stored there.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

class HandleResultNidaTempId(private val responseStatus: ResponseStatusNIDA): ((Services) -> Unit) {
    override fun invoke(it: Services) {
        it.tempID = responseStatus.id
    }
}
