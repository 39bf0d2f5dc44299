/*
 * Lists the settings fields a user can change: email and PIN.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

enum class ChangeableField {
    EMAIL, PIN
}
