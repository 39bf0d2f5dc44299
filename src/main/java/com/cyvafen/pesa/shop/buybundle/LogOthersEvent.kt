package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/**
 * Mirrors LogSelfEvent for buying for someone else; only the two "Buy Bundle Others" labels
 * differ.
 */
class LogOthersEvent(
		private val listener: BuyOthersClickListener,
		private val formattedDate: String
) : (Services) -> Unit {
	override fun invoke(services: Services) {
		with(services) {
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
