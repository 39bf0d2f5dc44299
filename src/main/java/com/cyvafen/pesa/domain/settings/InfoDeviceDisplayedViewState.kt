/*
 * INFO_DEVICE dialog state whose data-class equality compares only the device.
 */
package com.cyvafen.pesa.domain.settings

data class InfoDeviceDisplayedViewState(val device: DeviceItem) :DialogDisplayedViewState(DisplayedDialog.INFO_DEVICE)
