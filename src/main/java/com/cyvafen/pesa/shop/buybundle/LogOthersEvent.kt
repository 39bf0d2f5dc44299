/*
 * Logs a buy-for-others analytics event and drives the matching click. The listener stamps the
 * current time and passes it, with itself, to LogOthersEvent. That event sends the stored IMEI,
 * the timestamp, the fragment's context and the stored MSISDN with fixed labels. The listener then
 * clears the self flag, sets the other offer and passes the view to
 * SubmitRecipientNumberClickListener.
 */
package com.cyvafen.pesa.shop.buybundle

import android.view.View
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.shop.plandetail.SelectOtherOfferSetter
import java.text.SimpleDateFormat
import java.util.Calendar

class LogOthersEvent(
		private val listener: BuyOthersClickListener,
		private val formattedDate: String
) : (Services) -> Unit {
	override fun invoke(services: Services) {
		with(services) {
			// The context passed here is nullable, whereas the self event uses requireContext.
			gAConfig.logEventTrigger(
					fromServices(listener.fragment, GetOthersImei),
					formattedDate,
					listener.fragment.context,
					preferences.retrieveMsisdn(),
					"Buy Bundle Others",
					"Buy Bundle Others",
					"Buy Bundle"
			)
		}
	}

}

/**
 * Handles the buy-for-another-number button: logs the analytics event, marks the purchase as not
 * for self, then checks and submits the typed number.
 */
class BuyOthersClickListener(val fragment: PlanDetailWithContactFragment) : View.OnClickListener {
	override fun onClick(v: View) {
		val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)
		fromServices(fragment, LogOthersEvent(this, formattedDate))
		fromServices(fragment, ClearBuyForSelfOnOthers)
		fromServices(fragment, SelectOtherOfferSetter)
		SubmitRecipientNumberClickListener(fragment).onClick(v)
	}
}
