/*
 * Returns the stored latitude, as a String, from the Services preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SetDeviceInfoLatitudeQuery : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveLatitude()
}
