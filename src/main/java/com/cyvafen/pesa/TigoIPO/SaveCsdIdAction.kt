/*
 * Saves the CSD number from a CSD OTP response as the stored CSD ID; a null csdnumber throws.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP

internal class SaveCsdIdAction(private val responseStatus: ResponseStatusCSDOTP) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCSDID(responseStatus.csdnumber!!)
    }
}
