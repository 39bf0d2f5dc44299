/*
 * Sends the buy-for-self analytics event with the stored IMEI, the click's timestamp, the
 * fragment's context and the stored MSISDN, under fixed labels; requireContext throws if the
 * fragment is detached.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

class LogSelfEvent(
		private val listener: BuySelfClickListener,
		private val formattedDate: String
) : (Services) -> Unit {
	override fun invoke(services: Services) {
		with(services) {
			gAConfig.logEventTrigger(
					fromServices(listener.fragment, GetSelfImei),
					formattedDate,
					listener.fragment.requireContext(),
					preferences.retrieveMsisdn(),
					"Buy Bundle Self",
					"Buy Bundle Self",
					"Buy Bundle"
			)
		}
	}

}
