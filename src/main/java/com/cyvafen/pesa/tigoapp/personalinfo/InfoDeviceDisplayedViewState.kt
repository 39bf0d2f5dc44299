/*
 * View state marking the device-info dialog as shown for one given device.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.settings.DeviceItem

data class InfoDeviceDisplayedViewState(val device: DeviceItem) : DialogDisplayedViewState(DisplayedDialog.INFO_DEVICE)
