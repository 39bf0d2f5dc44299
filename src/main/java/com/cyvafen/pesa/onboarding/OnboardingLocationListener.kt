/*
 * Receives fused location changes for OnboardingActivity, writes each into the activity's Latitude
 * and Longitude strings and saves both to preferences. It sets no fetched flag and removes no
 * updates, so each later change overwrites the saved values.
 */
package com.cyvafen.pesa.onboarding

import android.location.Location
import android.util.Log
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.fromServices

class OnboardingLocationListener(private val activity: OnboardingActivity): LocationListener {

    override fun onLocationChanged(location: Location) {
        activity.Latitude = location.latitude.toString()
        activity.Longitude = location.longitude.toString()

        /* Save User Location */
        fromServices(activity) { preferences.saveLatitude(activity.Latitude) }
        fromServices(activity) { preferences.saveLongitude(activity.Longitude) }

        Log.e("LATLNG-Longitude", activity.Latitude)
        Log.e("LATLNG-Longitude", activity.Longitude)
    }
}
