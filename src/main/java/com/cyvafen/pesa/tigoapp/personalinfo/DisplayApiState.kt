/*
 * Partial settings state that passes an API call state on to the view.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(
    val apiState: ApiState,
) : PartialSettingsViewState()
