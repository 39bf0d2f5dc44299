/*
 * Jackson type token naming MoneyTransferViewState as the target when parsing values.
 */
package com.cyvafen.pesa.shop.buybundle

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

internal class MoneyTransferViewStateType : TypeReference<MoneyTransferViewState>()
