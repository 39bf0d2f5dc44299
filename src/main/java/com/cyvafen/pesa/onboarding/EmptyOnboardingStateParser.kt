package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState

// Ignores the serialized input and always yields a default view state.
internal object EmptyOnboardingStateParser : (String) -> OnboardingViewState{
    /**
     * A new default instance is returned for every input, including an empty string.
     */
    override fun invoke(serialized: String) = OnboardingViewState()

}
