/*
 * Partial settings state reporting the new text typed into one changeable field.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

data class FieldChangedViewState(
    val value: String = "",
    val field: ChangeableField,
) : PartialSettingsViewState()
