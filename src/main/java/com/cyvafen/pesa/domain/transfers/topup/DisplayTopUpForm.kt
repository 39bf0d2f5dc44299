/*
 * Declares the partial state that shows the top-up form for a chosen recipient.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.PartialState

class DisplayTopUpForm(val recipient: RecipientSelectViewState) : PartialState
