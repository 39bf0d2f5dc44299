/*
 * Setting-change request carrying the new email and its repetition as raw strings.
 */
package com.cyvafen.pesa.domain.settings

data class ChangeEmailIntention(
    val newEmail: String,
    val repeatedEmail: String
) : ChangeSettingIntention()
