/*
 * Copies the first respData entry's customerDetails into userNIDADataSIMSWAP, and throws if
 * respData is null or empty.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck

internal class SetUserNidaData(private val responseStatus: ResponseStatusSIMNidaCheck) : (Services) -> Unit {
 override fun invoke(p1: Services) { p1.userNIDADataSIMSWAP = responseStatus.respData!![0].customerDetails }
}
