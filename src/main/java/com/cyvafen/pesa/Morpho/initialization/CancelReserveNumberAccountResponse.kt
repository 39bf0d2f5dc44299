/*
 * Creates a new AddModifyEmailInterator from the api and preferences on each call, built the same
 * way as CallApiSendSmsAccountResponse.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

object CancelReserveNumberAccountResponse : (Services) -> AddModifyEmailInterator by (
        { AddModifyEmailInterator(it.api, it.preferences) }
        )
