/*
 * Carries the account details, each one nullable, as one PartialSettingsViewState variant of the
 * settings state.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

data class AccountInformationViewState(
        val msisdn: String?,
        val fullName: String?,
        val dob: String?,
        val registrationDate: String?,
        val registrationStatus: String?,
        val CustomerType: String?,
        val EMAIL: String?,
        val PUK: String?,
        val RegisterIcon: Boolean?) : PartialSettingsViewState()
