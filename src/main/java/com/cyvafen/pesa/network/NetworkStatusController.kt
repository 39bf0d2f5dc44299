/*
 * Answers connectivity queries and turns Wi-Fi off through the platform ConnectivityManager and
 * WifiManager, both fetched lazily from the application context. Each status query reads the
 * active network info and passes it through andLog, which logs it before the caller checks whether
 * it is connected or what type it is.
 */
package com.cyvafen.pesa.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logWarning

@SuppressLint("WifiManagerPotentialLeak")
class NetworkStatusController(
        initialContext: Context,
        private val context: Context = initialContext.applicationContext
) : com.cyvafen.pesa.domain.network.NetworkStatusController {

    private val tag = Tag(Layer.INTERACTOR, this)

    private val connectivityManager by lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    private val wifiManager by lazy { context.getSystemService(Context.WIFI_SERVICE) as WifiManager }

    /**
     * A missing active network info, logged as a warning, yields false rather than an exception.
     */
    override fun isConnected() = connectivityManager.activeNetworkInfo.andLog("isConnected")?.isConnected
        ?: false

    override fun isOnWiFi(): Boolean = when {
        "AgentApp" == "TestEmulatedHE" -> false
        else -> connectivityManager.activeNetworkInfo.andLog("isOnWiFi")?.type == ConnectivityManager.TYPE_WIFI
    }

    fun disableWifi() {
        logDebug(tag.method("disableWifi")) { "About to disable wi-fi connection..." }
        wifiManager.isWifiEnabled = false
    }


    /**
     * Returns the receiver unchanged via also, so callers can chain ?. on the result while the
     * state is logged.
     */
    private fun NetworkInfo?.andLog(method: String) = also {
        val tag = Tag(Layer.NETWORK, this@NetworkStatusController, method)
        when (it) {
            null -> logWarning(tag) { "Unable to retrieve network info!" }
            else -> logDebug(tag) { "Current network status is '${it.detailedState}'" }
        }
    }
}
