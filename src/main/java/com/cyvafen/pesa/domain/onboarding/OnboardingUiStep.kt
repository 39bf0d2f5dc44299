package com.cyvafen.pesa.domain.onboarding

/**
 * Enumerates the onboarding screens, running from none and splash to main.
 */
enum class OnboardingUiStep {

    NONE,
    SPLASH,
    LANGUAGE_SELECTION,
    REGISTRATION_SUBMIT_CREDENTIALS,
    REGISTRATION_AUTHENTICATE,
    LOGIN,
    MAIN

}
