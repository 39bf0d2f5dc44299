/*
 * Sealed base type for partial settings view states, declared with an empty body.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

sealed class PartialSettingsViewState {


}
