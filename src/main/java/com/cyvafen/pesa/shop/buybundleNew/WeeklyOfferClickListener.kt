/*
 * Handles a click on the weekly tab of NewBuyBundleFragment and follows the same steps as the
 * monthly listener, with index and tab position 1 and validity "7". It logs an event through
 * WeeklyBundleLogger, shows the second listbundle entry, filters offers by myOfferValidity, stores
 * the tab position and filter on Services, and highlights the weekly tab.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.Buybundle
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class WeeklyOfferClickListener(val fragment: NewBuyBundleFragment) :View.OnClickListener  {

    override fun onClick(view: View?) {
        val calendar: Calendar = Calendar.getInstance()
        val date: Date = calendar.getTime()
        val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = simpleDateFormat.format(date)
        // WeeklyBundleLogger receives this listener and the formatted timestamp, and runs against
        // Services.
        fragment.fromServices(WeeklyBundleLogger(this, formattedDate))

        fragment.setupTabBuybundle(fragment.listbundle?.get(1))
        fragment.setupChapChapClick(fragment.fromServices {
            getBuybundle.offers?.chapchap?.chapchaplist?.filter {
                it.myOfferValidity.equals("7")
            }
        })

        fragment.fromServices {
            getBuybundleTigoShop.sellPackageList?.tabposition = 1
            getBuybundle.offers?.chapchap?.filterValidity = "7"
        }

        fragment.handleTabclick(
            weekly = 1f,
            viewWeekly = 0,
            weeklyImage = R.drawable.ic_bundle_weekly_hover,
            weeklyColor = R.color.blue,
            weeklyBold = true
        )
    }

}
