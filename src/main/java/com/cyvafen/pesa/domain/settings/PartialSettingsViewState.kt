/*
 * Sealed root type shared by every partial settings view-state update.
 */
package com.cyvafen.pesa.domain.settings

sealed class PartialSettingsViewState
