/*
 * Returns the HBB number whose entity the buy-for-self click loads.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object GetHbbMsisdn : (Services) -> String{
	override fun invoke(services: Services): String {
		return services.getHBBMSISDN
	}
}
