/*
 * Handles a successful location settings check by doing nothing; the response, including null, is
 * ignored.
 */
package com.cyvafen.pesa.onboarding

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

internal object LocationSettingsSuccessListener : OnSuccessListener<LocationSettingsResponse> {

    override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {}

}
