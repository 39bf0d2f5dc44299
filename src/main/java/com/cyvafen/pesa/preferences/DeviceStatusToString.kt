/*
 * Converts a DeviceStatus to text through its own toString(), as a reusable function object.
 */
package com.cyvafen.pesa.preferences

import com.cyvafen.pesa.domain.onboarding.DeviceStatus

internal object DeviceStatusToString : ((DeviceStatus) -> String) {
    override fun invoke(p1: DeviceStatus) = p1.toString()
}
