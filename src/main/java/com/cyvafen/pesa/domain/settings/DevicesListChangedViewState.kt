/*
 * Partial settings state carrying a replacement device list to render.
 */
package com.cyvafen.pesa.domain.settings

data class DevicesListChangedViewState(val deviceList: DeviceList) : PartialSettingsViewState()
