/*
 * Data-free partial state marker, alongside the plain recipient-not-found error.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.PartialState

class ShowRecipientNotFoundErrorHBB : PartialState
