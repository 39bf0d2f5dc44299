/*
 * Carries the device chosen for deregistration and the PIN entered to confirm it.
 */
package com.cyvafen.pesa.domain.settings

data class DeregisterDeviceIntention(val device: DeviceItem, val pin: String) : ChangeSettingIntention()
