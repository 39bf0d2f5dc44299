/*
 * Partial settings state emitted when the device list changes, carrying the new list.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.settings.DeviceList

data class DevicesListChangedViewState(
    val deviceList: DeviceList,
) : PartialSettingsViewState()
