/*
 * Returns the stored IMEI used when logging buy-for-others analytics events.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object GetOthersImei : (Services) -> String{
	override fun invoke(services: Services): String {
		return services.preferences.retrieveIMEI()
	}
}
