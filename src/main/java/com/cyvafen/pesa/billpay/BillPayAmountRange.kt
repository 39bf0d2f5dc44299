/*
 * Reads the bill-pay amount range from the cached parameters of a Services instance; the return
 * type allows null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

internal object BillPayAmountRange : (Services) -> ValidAmountRange? {

    override fun invoke(services: Services) =
        services.getCachedParameters.billPayAmountRange
}
