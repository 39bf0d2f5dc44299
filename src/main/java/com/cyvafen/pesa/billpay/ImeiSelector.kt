/*
 * Reads the stored IMEI string from the services' preferences.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private object ImeiSelector : (Services) -> String {
	override fun invoke(services: Services): String = services.preferences.retrieveIMEI()
}
