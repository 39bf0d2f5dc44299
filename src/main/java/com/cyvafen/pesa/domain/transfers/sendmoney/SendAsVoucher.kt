/*
 * Partial state that wraps the form content rebuilt from a voucher intention.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.transfers.PartialState

data class SendAsVoucher(val form: SendMoneyFormContent): PartialState
