/*
 * Partial state holding a field's new text; value defaults to empty.
 */
package com.cyvafen.pesa.domain.settings

data class FieldChangedViewState(val value: String = "", val field: ChangeableField) : PartialSettingsViewState()
