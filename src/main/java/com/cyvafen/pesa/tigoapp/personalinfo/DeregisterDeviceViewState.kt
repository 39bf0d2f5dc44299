/*
 * Dialog state for deregistering one device, carrying that device and a PIN field. As a data
 * class, its equality covers both values, not just the dialog kind.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.settings.DeviceItem
import com.cyvafen.pesa.domain.validation.ValidatableField

data class DeregisterDeviceViewState(
    val device: DeviceItem,
    val pin: ValidatableField<String>,
) : DialogDisplayedViewState(DisplayedDialog.DEREGISTER_DEVICE)
