/*
 * Partial settings state that forwards an API state to the view.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialSettingsViewState()
