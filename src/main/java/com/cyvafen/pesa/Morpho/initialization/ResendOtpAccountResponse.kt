/*
 * Builds a new AddModifyEmailInterator from the given Services' api and preferences each time it
 * is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

internal object ResendOtpAccountResponse : (Services)-> AddModifyEmailInterator{
    override fun invoke( it: Services): AddModifyEmailInterator = AddModifyEmailInterator(it.api, it.preferences)
}
