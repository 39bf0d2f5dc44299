/*
 * Copies the first respData entry's representationType from the captured NIDA response into
 * Services, and throws if respData is null or empty.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck

internal class SetRepresentationType (private val responseStatus: ResponseStatusSIMNidaCheck) : (Services) -> Unit {
 override fun invoke(it:Services) { it.representationType = responseStatus.respData!![0].representationType }
}
