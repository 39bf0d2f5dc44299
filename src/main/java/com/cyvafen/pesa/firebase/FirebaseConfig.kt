package com.cyvafen.pesa.firebase

import android.content.Context
import android.os.Bundle
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

interface FirebaseConfig {

    fun logEvent(eventName: String, bundle: Bundle)

    fun setCurrentScreen(_mcontext: Context, screenName: String)

    /**
     * Records one purchase of the given offer as an analytics event.
     */
    fun logPackagePurchase(mdata: BundleOfferData)
}
