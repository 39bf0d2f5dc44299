/*
 * Classifies onboarding failures and flags each one as critical or not; four of the nine kinds are
 * critical.
 */
package com.cyvafen.pesa.domain.onboarding.errors

enum class ErrorType(val critical: Boolean) {

    NO_CONNECTIVITY(false),
    API(false),
    AGENT_VALIDATION(false),
    WI_FI_DISALLOWED(true),
    APPLICATION_OBSOLETE(true),
    PARAMETERS_INCOMPLETE(true),
    IMPLEMENTATION(true),
    MISSING_TOKEN(false),
    UNRECOGNIZED(false)

}
