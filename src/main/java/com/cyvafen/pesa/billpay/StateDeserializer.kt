/*
 * Parses JSON text into a BillPayViewState with the shared parser, and the type reference supplies
 * the target type.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.billpay.BillPayViewState

internal object StateDeserializer: (String) -> BillPayViewState {
    override fun invoke(text: String): BillPayViewState =
            ParserProvider.getInstance().readValue(text, BillPayViewStateTypeReference())
}
