/*
 * Declares the partial state that shows the HBB top-up form for a recipient.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.PartialState

class DisplayTopUpFormHBB(val recipient: RecipientSelectViewState) : PartialState
