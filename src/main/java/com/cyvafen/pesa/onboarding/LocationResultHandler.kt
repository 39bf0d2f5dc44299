/*
 * Receives a location from MyLocation, writes it into the activity's Latitude and Longitude
 * strings and saves both to preferences. Unlike FetchLocationCallback, it neither sets
 * isLocationFetched nor removes updates.
 */
package com.cyvafen.pesa.onboarding

import android.location.Location
import android.util.Log
import com.cyvafen.pesa.GoogleAnalytics.MyLocation
import com.cyvafen.pesa.fromServices

class LocationResultHandler(private val activity: OnboardingActivity): MyLocation.LocationResult() {

    override fun gotLocation(location: Location) {
        // Double.toString turns a coordinate such as -6.8 into "-6.8", and that string is what
        // gets saved.
        activity.Latitude = location.latitude.toString()
        activity.Longitude = location.longitude.toString()

        /* Save User Location */
        fromServices(activity) { preferences.saveLatitude(activity.Latitude) }
        fromServices(activity) { preferences.saveLongitude(activity.Longitude) }

        Log.e("New-Longitude", activity.Latitude)
        Log.e("New-Longitude", activity.Longitude)
    }
}
