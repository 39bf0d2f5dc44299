/*
 * Handles a tap on the pay-by-airtime control by first preparing the cached bundle item and then
 * asking for confirmation. It marks the item as airtime, picks a selected offer id, and may
 * replace that id with a matching product detail. After confirmation it pushes to
 * airtimeSubmissions and logs the click twice.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import android.view.View
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.inMainActivity
import java.text.SimpleDateFormat
import java.util.Calendar

class PayByAirtimeClickListener(private val fragment: PaybyTigoPesaFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.fromServices(AirtimeOfferSetup)

        // The self or other OCS id is chosen only in the TigoApp flavor, so other flavors keep any
        // earlier selection.
        if (BuildConfig.FLAVOR.equals("TigoApp")) {
            if (fragment.fromServices(BuyForSelfCheck))
                fragment.fromServices { getcachedBuybundleitem.selectedOfferId = getcachedBuybundleitem.de_ocs_self }
            else
                fragment.fromServices { getcachedBuybundleitem.selectedOfferId = getcachedBuybundleitem.de_ocs_other }
        }
        // For non-bundle purchases, each product detail priced OCS_PRICE overwrites the selection,
        // so the last match wins, and a null list changes nothing.
        if (fragment.fromServices { !getcachedBuybundleitem.isBuybundle!! }) {
            val list = fragment.fromServices { getcachedBuybundleitem.productDetail }
            if (list != null) {
                for (detial in list) {
                    if (detial.price == "OCS_PRICE") {
                        fragment.fromServices {
                            getcachedBuybundleitem.selectedOfferId = detial.productId
                            getcachedBuybundleitem.selectedOfferPrice = detial.price
                        }
                    }
                }
            }
        }
        fragment.inMainActivity {
            // Nothing is submitted or logged until the dialog's callback runs.
            showDialog(ConfirmationDialog(fragment.requireContext(), "") { _ ->
                fragment.airtimeSubmissions.onNext("")
                fromServices { firebaseConfig.logEvent("Pay_by_AirTime_Clicked", Bundle()) }

                val instance = Calendar.getInstance()
                val timeStamp = instance.time

                // Uses the default locale, so the month abbreviation follows the device setting.
                val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                fromServices {
                    gaConfig.logEventTrigger(
                        fromServices { preferences.retrieveIMEI() }, sdf.format(timeStamp), fragment.requireContext(),
                        preferences.retrieveMsisdn(), "Pay_by_AirTime_Clicked",
                        "Pay_by_AirTime_Clicked"
                    )
                }
            }) }
    }
}
