/*
 * Converts a stored string into a DeviceStatus by delegating entirely to DeviceStatus.fromString.
 */
package com.cyvafen.pesa.preferences

import com.cyvafen.pesa.domain.onboarding.DeviceStatus

internal val retrieveDeviceStatusParser: (String) -> DeviceStatus = { DeviceStatus.fromString(it) }
