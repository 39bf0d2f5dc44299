package com.cyvafen.pesa.firebase

import android.os.Bundle

/**
 * The registration screens' analytics: the fingerprint scan and verify steps, and the named
 * steps (and failures) of a screen's server calls, logged through [firebaseConfig].
 */
class RegistrationAnalytics(private val firebaseConfig: FirebaseConfig) {

    /** A fingerprint scan starts. */
    fun logScanStart() = firebaseConfig.logEvent("scan_start", Bundle())

    /** The captured fingerprint is sent for verification. */
    fun logVerify() = firebaseConfig.logEvent("verify", Bundle())

    /** A step of a server call ([event]) with what happened ([detail]); [isError] marks a failure. */
    fun sendEventDetail(event: String, detail: String, isError: Boolean) =
        firebaseConfig.logEvent(event, Bundle().apply {
            putString("detail", detail)
            putBoolean("error", isError)
        })
}
