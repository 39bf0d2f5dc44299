/*
 * Wraps the device entries that getDevices delivers as one value.
 */
package com.cyvafen.pesa.domain.settings

data class DeviceList(val devices: List<DeviceItem>)
