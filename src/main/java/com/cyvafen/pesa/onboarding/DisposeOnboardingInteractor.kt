package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Instruction to dispose the Onboarding interactor.
 */
internal object DisposeOnboardingInteractor : (Services) -> Unit by Services::disposeOnboardingInteractor
