/*
 * View state for the deregister-all dialog, fixed to DEREGISTER_ALL, holding its PIN field.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.validation.ValidatableField

data class DeregisterAllDevicesViewState(
    val pin: ValidatableField<String>
) : DialogDisplayedViewState(DisplayedDialog.DEREGISTER_ALL)
