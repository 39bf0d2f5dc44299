/*
 * Parses a string into a MoneyTransferViewState through the shared parser provider.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

internal object DeserializeMoneyTransferViewState : (String) -> MoneyTransferViewState {

    override fun invoke(it: String): MoneyTransferViewState {
        // A fresh type reference per call tells the parser the target type.
        return ParserProvider.instance.readValue(it, MoneyTransferViewStateType())
    }
}
