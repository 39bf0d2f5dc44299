/*
 * Returns the HBB number from services, from the same source as GetHbbMsisdn.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object GetHbbMsisdnForView : (Services) -> String{
	override fun invoke(services: Services): String {
		return services.getHBBMSISDN
	}
}
