/*
 * Returns the stored longitude, as a String, from the Services preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SetDeviceInfoLongitudeQuery : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveLongitude()
}
