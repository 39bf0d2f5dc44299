/*
 * Builds a new AddModifyEmailInterator from the Services api and preferences on every call, so
 * callers never share an instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

object CallApiSendSmsAccountResponse : (Services) -> AddModifyEmailInterator by (
        { AddModifyEmailInterator(it.api, it.preferences) }
        )
