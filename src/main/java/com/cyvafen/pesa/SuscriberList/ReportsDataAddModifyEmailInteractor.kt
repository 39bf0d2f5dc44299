/*
 * Builds an AddModifyEmailInterator from the services' api and preferences; each call constructs a
 * new instance.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

internal class ReportsDataAddModifyEmailInteractor : Function1<Services, AddModifyEmailInterator> {
    override fun invoke(services: Services): AddModifyEmailInterator {
        return AddModifyEmailInterator(services.api, services.preferences)

    }
}
