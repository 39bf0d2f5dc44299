/*
 * Returns the onboarding interactor that Services already holds, so every call gets that same
 * instance.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor

internal object OnboardingInteractorProvider : (Services) -> OnboardingInteractor {

    override fun invoke(services: Services) = services.onboardingInteractor

}
