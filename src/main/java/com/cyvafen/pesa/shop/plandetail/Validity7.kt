package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * Raw validity text; null when the offer carries no validity.
 */
object Validity7 : (Services) -> String? {
	override fun invoke(services: Services): String? {
		return services.getcachedBuybundleitem.validity
	}
}
