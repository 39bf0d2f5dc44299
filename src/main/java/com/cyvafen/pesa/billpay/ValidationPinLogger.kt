/*
 * Logs a bill pay PIN confirmation event through the services' analytics config. It sends the
 * IMEI, the formatted date supplied at construction, the fragment's context and the stored MSISDN.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

private class ValidationPinLogger(
	private val formattedDate: String,
	private val fragment: BillPayFragment
) : (Services) -> Unit {
	override fun invoke(services: Services) {
		services.gaConfig.logEventTrigger(
			fragment.fromServices { preferences.retrieveIMEI() },
			formattedDate,
			fragment.context,
			services.preferences.retrieveMsisdn(),
			"Bill Pay PIN Confirmation",
			"Bill Pay PIN Confirmation",
			"Payment"
		)
	}
}
