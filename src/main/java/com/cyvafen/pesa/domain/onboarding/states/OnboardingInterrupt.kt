/*
 * Defines nine named interrupt values as a plain enum with no fields or methods.
 */
package com.cyvafen.pesa.domain.onboarding.states

enum class OnboardingInterrupt {
    CALL_SUPPORT,
    REGISTRATION_RESTARTED,
    LANGUAGE_SELECTED,
    GO_TO_PLAY_STORE,
    CLOSE_APPLICATION,
    SHOW_LANGUAGE_SCREEN,
    GO_TO_MAIN,
    BACKOUT,
    GO_TO_SPLASH
}
