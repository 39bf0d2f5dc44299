/*
 * Sets the shared cached buy-bundle item to airtime mode and tags its price as OCS_PRICE.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import android.view.View
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.PinSubmission
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Reacts to a click by updating the shared cached buy-bundle item through fragment.fromServices,
 * emitting the entered PIN on the fragment's pinSubmissions, then logging analytics events. Offer
 * fields are set first, so they are in place before the PIN is emitted.
 */
class PayByTigoPesaClickListener(val fragment: PaybyTigoPesaFragment): View.OnClickListener{
    override fun onClick(view: View?) {
        // Tigo app flavor: price by MFS and pick the offer for self or for another number
        if(BuildConfig.FLAVOR == "TigoApp"){
            fragment.fromServices { getcachedBuybundleitem.priceTag = "MFS_PRICE" }
            // Throws NullPointerException if isBuyforself is null.
            if(fragment.fromServices { getcachedBuybundleitem.isBuyforself!! }){
                fragment.fromServices { getcachedBuybundleitem.selectedOfferId = getcachedBuybundleitem.de_mfs_self }
            }else{
                fragment.fromServices { getcachedBuybundleitem.selectedOfferId = getcachedBuybundleitem.de_mfs_other }
            }
        }
        // Runs only for non-bundle purchases, and a null isBuybundle throws. The loop never
        // breaks, so the last productDetail entry priced MFS_PRICE sets the offer id and price.
        if(fragment.fromServices { !getcachedBuybundleitem.isBuybundle!! }){
            val items = fragment.fromServices { getcachedBuybundleitem.productDetail }
            items?.let {
                for (i in items) {
                    if (i.price.equals("MFS_PRICE")) {
                        fragment.fromServices {
                            getcachedBuybundleitem.selectedOfferId = i.productId
                            getcachedBuybundleitem.selectedOfferPrice = i.price
                        }
                    }
                }
            }
        }
        // Reads the PIN from the view with id pin and throws if the fragment has no view.
        fragment.pinSubmissions.onNext(fragment.view!!.findViewById<PinSubmission>(R.id.pin).getText())
        fragment.fromServices { firebaseConfig.logEvent("Pay_by_TigoPesa_Clicked", Bundle()) }
        val timenow = Calendar.getInstance().time
        // Formatting uses the device's default locale, so the month abbreviation follows it.
        val dateformat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(timenow)
        fragment.fromServices {
            val gaConfig = GAConfig
            val imei = fragment.fromServices { preferences.retrieveIMEI() }
            gaConfig.logEventTrigger(imei, dateformat, fragment.requireContext(), preferences.retrieveMsisdn(),"Buy Bundle PIN Confirmation","Buy Bundle PIN Confirmation","Buy Bundle")
        }
    }
}
