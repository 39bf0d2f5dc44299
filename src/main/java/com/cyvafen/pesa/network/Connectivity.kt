package com.cyvafen.pesa.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

/** Tells whether the device is online over a connection fast enough to send the app logs at once. */
object Connectivity {

    private fun networkInfo(context: Context): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    /** Connected over Wi-Fi, or over a mobile network of 3G speed or more. */
    @Suppress("DEPRECATION")
    fun isConnectedFast(context: Context): Boolean {
        val info = networkInfo(context) ?: return false
        if (!info.isConnected) return false
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> true
            ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_UNKNOWN -> false
                else -> true
            }
            else -> false
        }
    }
}
