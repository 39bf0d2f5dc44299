/*
 * Handles a fused location result for OnboardingActivity. It writes the latest fix into the
 * activity's Latitude and Longitude strings and saves both to preferences. It then sets
 * isLocationFetched and asks the activity to remove location updates.
 */
package com.cyvafen.pesa.onboarding

import android.util.Log
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.cyvafen.pesa.fromServices

class FetchLocationCallback(private val activity: OnboardingActivity): LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult?) {
        super.onLocationResult(locationResult)
        // lastLocation is the most recent fix in the result; a null result throws here.
        val location = locationResult!!.lastLocation
        activity.Latitude = location.latitude.toString()
        activity.Longitude = location.longitude.toString()

        /* Save User Location */
        fromServices(activity) { preferences.saveLatitude(activity.Latitude) }
        fromServices(activity) { preferences.saveLongitude(activity.Longitude) }

        Log.e("LATLNG-Longitude", activity.Latitude)
        Log.e("LATLNG-Longitude", activity.Longitude)

        activity.isLocationFetched = true

        activity.removeLocationUpdates()
    }
}
