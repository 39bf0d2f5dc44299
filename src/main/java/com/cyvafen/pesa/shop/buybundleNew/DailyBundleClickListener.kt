/*
 * Handles a tap on the daily bundles tab. It logs an analytics event with a timestamp, IMEI and
 * MSISDN, then sets up the first bundle tab and shows only the chapchap offers whose validity
 * matches. It then resets the shared tab and filter state, and finally restyles the tabs to show
 * daily as selected.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import java.text.SimpleDateFormat
import java.util.Calendar

class DailyBundleClickListener(

    private val fragment: NewBuyBundleFragment

) : View.OnClickListener {

    override fun onClick(view: View) {
        // The pattern uses the device's default locale, so the month abbreviation in the logged
        // timestamp varies by locale.
        val sdfTime = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val date = Calendar.getInstance().time
        val formattedDate = sdfTime.format(date)

        // The block's receiver supplies gAConfig and preferences, and the IMEI is read through a
        // nested fromServices call on the same fragment.
        fromServices(
            fragment,
            {
                gAConfig.logEventTrigger(
                    fromServices(
                        fragment,
                        { preferences.retrieveIMEI() }),
                    formattedDate,
                    fragment.requireContext(),
                    preferences.retrieveMsisdn(),
                    "Bundle Daily List",
                    "Bundle Daily List",
                    "Buy Bundle"
                )
            }
        )


        // If listbundle is null, null is passed to setupTabBuybundle.
        fragment.setupTabBuybundle(fragment.listbundle?.get(0))

        val list = fromServices(
            fragment,
            { getBuybundle.offers?.chapchap?.chapchaplist }
        )

        // Keep only the offers valid for 24, 48 or 3
        fragment.setupChapChapClick(

            list?.filter {
                (it.myOfferValidity.equals("24")
                        || it.myOfferValidity.equals("48")
                        || it.myOfferValidity.equals("3"))
            }
        )

        // Sets the sell package tab back to 0 and stores "24" as the active validity filter, so
        // later reads of the shared state see the daily selection.
        fromServices(
            fragment,
            {

                getBuybundleTigoShop.sellPackageList?.tabposition = 0

                getBuybundle.offers?.chapchap?.filterValidity = "24"
            }
        )

        fragment.handleTabclick(
            1f,
            viewDaily = 0,
            dailyImage = R.drawable.ic_bundle_daily_hover,
            dailyColor = R.color.blue,
            dailyBold = true
        )
    }
}
