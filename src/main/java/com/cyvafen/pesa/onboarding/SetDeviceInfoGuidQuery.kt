/*
 * Returns the GUID stored in the preferences of the given Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SetDeviceInfoGuidQuery : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveGuid()
}
