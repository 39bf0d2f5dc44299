/*
 * Function object that holds a NIDA response status and, when applied to Services, stores that
 * status's id as the temp ID.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

private class BulkUploadFragmentHandleResultNIDA1(private val responseStatus: ResponseStatusNIDA) :
    Function1<Services, Unit> {
    override fun invoke(module: Services) {
        // A null id is stored as an empty string.
        module.setTempID(responseStatus.id ?: "")


    }

}
