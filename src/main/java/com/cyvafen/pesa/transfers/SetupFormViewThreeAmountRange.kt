/*
 * Returns the cached send-money valid amount range; the result is nullable, so callers must handle
 * a missing range.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

object SetupFormViewThreeAmountRange : (Services) -> ValidAmountRange? {
    override fun invoke(services: Services): ValidAmountRange? = services.getCachedParameters.sendMoneyAmountRange
}
