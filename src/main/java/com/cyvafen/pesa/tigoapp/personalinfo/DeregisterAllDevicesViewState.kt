/*
 * Dialog state for deregistering every device, carrying that dialog's PIN field.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.validation.ValidatableField

data class DeregisterAllDevicesViewState(
    val pin: ValidatableField<String>,
) : DialogDisplayedViewState(DisplayedDialog.DEREGISTER_ALL)
