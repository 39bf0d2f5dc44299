/*
 * Partial settings view state carrying the same three account strings for display.
 */
package com.cyvafen.pesa.domain.settings

data class AccountInformationViewState(
    val fullName: String,
    val msisdn: String,
    val registrationDate: String,
) : PartialSettingsViewState()
