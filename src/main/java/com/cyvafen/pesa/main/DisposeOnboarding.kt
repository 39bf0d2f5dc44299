/*
 * Delegates entirely to services.disposeOnboardingInteractor, so all teardown behavior lives
 * there.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object DisposeOnboarding: (Services) -> Unit {
    override fun invoke(services: Services) = services.disposeOnboardingInteractor()
}
