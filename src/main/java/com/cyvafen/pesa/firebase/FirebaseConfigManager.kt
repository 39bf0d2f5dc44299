/*
 * Reports screen views and package purchases to Firebase Analytics, and reads the money-transfer
 * form settings from saved preferences and cached server parameters through the app's Services
 * lookup. Each property getter runs its lookup again on every access, so nothing is cached here.
 * The context is held as nullable, but logPackagePurchase and every Services lookup assert it with
 * !!, so they need it to be non-null.
 */
package com.cyvafen.pesa.firebase

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.fromServices

class FirebaseConfigManager(_mcontext: Context) : FirebaseConfig {
    private var context: Context? = _mcontext

    override fun logEvent(eventName: String, bundle: Bundle) {
        context?.let {

        }

    }


    /**
     * The given context is cast to Activity. Any exception, including a failed cast, is caught and
     * printed, so a non-Activity context just skips the screen report.
     */
    override fun setCurrentScreen(_mcontext: Context, screenName: String) {
        try {
            FirebaseAnalytics.getInstance(_mcontext).setCurrentScreen(
                _mcontext as Activity, screenName,
                screenName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Logs a single purchase event with quantity 1. The price must be non-null because of the !!
     * below, and nothing here catches that failure.
     */
    override fun logPackagePurchase(mdata: BundleOfferData) {
        var revenue = mdata.price
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, mdata.selectedOfferId)
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, mdata.title)
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, mdata.packagetype)

        // The currency code is fixed and does not come from the offer data.
        params.putString(FirebaseAnalytics.Param.CURRENCY,
                "TZS")
        params.putDouble(FirebaseAnalytics.Param.VALUE,
                revenue!!.toDouble())

       
        // This custom key sits beside Firebase's standard parameter names and carries the offer
        // description.
        params.putString("productDesc", mdata.description)
        params.putLong(FirebaseAnalytics.Param.QUANTITY,
                1)
        FirebaseAnalytics.getInstance(context!!).logEvent(
                FirebaseAnalytics.Event.ECOMMERCE_PURCHASE,
                params)

    }

    // Members the money screens use.

    private fun <T> fromServices(retrieval: Services.(Services) -> T): T = context!!.fromServices(retrieval)

    /** The form is in HBB mode when the money screen was opened from HBB. */
    override val hbbEnabled: Boolean
        get() = fromServices { preferences.retrievecallFromHBB() }

    /** Paying with airtime is offered on the HBB form. */
    override val airtimeEnabled: Boolean
        get() = hbbEnabled

    /** Selling airtime from the agent shop checks the airtime amount range. */
    override val topUpEnabled: Boolean
        get() = fromServices { preferences.retrievecallFromTopUpTigoShop() }

    /** No description is taken when the server allows none. */
    override val hideDescription: Boolean
        get() = descriptionMaxLength == 0

    /**
     * Both agentAppConfigs and its commission percent must be present, or the !! assertions throw.
     */
    override val commissionPercent: String
        get() = fromServices { getCachedParameters.agentAppConfigs!!.sellAirtimeCommissionPercent!! }

    /**
     * This is null when agentAppConfigs is missing, which also makes minTopUpAmount and
     * maxTopUpAmount null.
     */
    override val topUpAmountRange: ValidAmountRange?
        get() = fromServices { getCachedParameters.agentAppConfigs?.sellAirtimeAmountRange }

    override val minTopUpAmount: Int?
        get() = topUpAmountRange?.minimum

    override val maxTopUpAmount: Int?
        get() = topUpAmountRange?.maximum

    override val amountRange: ValidAmountRange?
        get() = fromServices { getCachedParameters.sendMoneyAmountRange }

    /**
     * A value of 0 makes hideDescription true. The HBB form shares this same limit through
     * hbbDescriptionMaxLength.
     */
    override val descriptionMaxLength: Int
        get() = fromServices { getCachedParameters.getMaximumDescriptionLength }

    override val hbbDescriptionMaxLength: Int
        get() = descriptionMaxLength
}
