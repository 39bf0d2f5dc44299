/*
 * Builds a new AddModifyEmailInterator on each call from svc.api and svc.preferences, so no
 * instance is reused.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

object ResendOtpAddModifyEmailFactory : (Services) -> AddModifyEmailInterator {
    override fun invoke(svc: Services) = AddModifyEmailInterator(svc.api, svc.preferences)
}
