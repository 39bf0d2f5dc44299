/*
 * Supplies DeviceStatus.DEFAULT as the fallback status, evaluated lazily on each call.
 */
package com.cyvafen.pesa.preferences

import com.cyvafen.pesa.domain.onboarding.DeviceStatus

internal val retrieveDeviceStatusDefault: () -> DeviceStatus = { DeviceStatus.DEFAULT }
