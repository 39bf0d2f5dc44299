/*
 * Persists the given self-care response to preferences after converting it to an encrypted string;
 * a null mResponse throws before anything is saved.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.ConvertSelcareDetailsToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse

internal class SelfCareMenuResponseSave(

    private val selfCareResponse: TigoappSelfCareResponse

) : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.preferences.saveSelfcareDetails(ConvertSelcareDetailsToEncryptedString(selfCareResponse.mResponse!!))

    }

}
