/*
 * Builds, when invoked, an error text saying a money transfer view state should have been a
 * TopUpViewState.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.topup.TopUpViewState
import com.cyvafen.pesa.domain.type

private class WrongTypeErrorMessage(val viewState: MoneyTransferViewState) : () -> String {
    override fun invoke(): String {
        // The expected name is the class's simple name; the actual one comes from type(viewState).
        return "Implementation error: " +
                "viewState should be of " +
                "${TopUpViewState::class.java.simpleName} " +
                "type, was: ${type(viewState)}"
    }

}
