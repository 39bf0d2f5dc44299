/*
 * View state for the single-device deregister dialog, fixed to DEREGISTER_DEVICE, pairing the
 * device with its PIN field.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.validation.ValidatableField

data class DeregisterDeviceViewState(
    val device: DeviceItem,
    val pin: ValidatableField<String>
) : DialogDisplayedViewState(DisplayedDialog.DEREGISTER_DEVICE)
