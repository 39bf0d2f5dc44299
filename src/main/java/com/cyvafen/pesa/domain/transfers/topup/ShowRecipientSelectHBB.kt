/*
 * Partial state carrying a recipient view state for showing recipient selection.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.PartialState

class ShowRecipientSelectHBB(val recipient: RecipientSelectViewState) : PartialState
