package com.cyvafen.pesa.firebase

import android.content.Context
import android.os.Bundle
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

interface FirebaseConfig {

    fun logEvent(eventName: String, bundle: Bundle)

    fun setCurrentScreen(_mcontext: Context, screenName: String)

    /**
     * Records one purchase of the given offer as an analytics event.
     */
    fun logPackagePurchase(mdata: BundleOfferData)

    // Members the money screens use.

    /** The money-transfer form's settings: HBB and airtime modes, top-up and description limits. */
    val hbbEnabled: Boolean

    val airtimeEnabled: Boolean

    val topUpEnabled: Boolean

    val hideDescription: Boolean

    val commissionPercent: String

    val topUpAmountRange: ValidAmountRange?

    val minTopUpAmount: Int?

    val maxTopUpAmount: Int?

    val amountRange: ValidAmountRange?

    val descriptionMaxLength: Int

    val hbbDescriptionMaxLength: Int
}
