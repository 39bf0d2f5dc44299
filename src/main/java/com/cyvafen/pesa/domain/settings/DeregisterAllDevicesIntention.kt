/*
 * Carries the PIN entered to deregister every device in one request.
 */
package com.cyvafen.pesa.domain.settings

data class DeregisterAllDevicesIntention(val pin: String) : ChangeSettingIntention()
