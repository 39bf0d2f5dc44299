/*
 * Handles a click on the monthly tab of NewBuyBundleFragment. It logs an event stamped with the
 * current time and shows the third listbundle entry. It keeps only the chapchaplist offers whose
 * myOfferValidity is "30", records tab position 2 and validity "30" on shared Services data, then
 * restyles the tabs so monthly is highlighted.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.Buybundle
import com.cyvafen.pesa.fromServices
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MonthlyOfferClickListener(val fragment: NewBuyBundleFragment) :View.OnClickListener {
    override fun onClick(view: View?) {
        val calendar: Calendar = Calendar.getInstance()
        val date: Date = calendar.getTime()
        // The pattern gives day, abbreviated month name, four-digit year and 24-hour time.
        val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = simpleDateFormat.format(date)

        fragment.fromServices {
            GAConfig.logEventTrigger(
                fragment.fromServices { preferences.retrieveIMEI() },
                formattedDate,
                fragment.context,
                preferences.retrieveMsisdn(),
                "Bundle Monthly List",
                "Bundle Monthly List",
                "Buy Bundle"
            )
        }

        fragment.setupTabBuybundle(fragment.listbundle?.get(2))
        fragment.setupChapChapClick(fragment.fromServices {
            // The safe-call chain yields null if offers, chapchap or chapchaplist is null, so
            // setupChapChapClick can receive null.
            getBuybundle.offers?.chapchap?.chapchaplist?.filter {
                it.myOfferValidity.equals("30")
            }
        })
        fragment.fromServices {
            getBuybundleTigoShop.sellPackageList?.tabposition = 2
            getBuybundle.offers?.chapchap?.filterValidity = "30"
        }

        fragment.handleTabclick(
            monthly = 1f,
            viewMonthly = 0,
            monthlyImage =R.drawable.ic_bundle_monthly_hover,
            monthlyColor = R.color.blue,
            monthlyBold = true
        )
    }

}
