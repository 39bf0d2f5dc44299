/*
 * Data-free partial state meaning a submitted number matched no contact.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.PartialState

class ShowRecipientNotFoundError : PartialState
