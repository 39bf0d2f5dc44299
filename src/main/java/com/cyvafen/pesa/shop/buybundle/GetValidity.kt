/*
 * Returns the cached buy-bundle item's validity, which may be null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object GetValidity : (Services) -> String? {
	override fun invoke(services: Services) = services.getcachedBuybundleitem.validity
}
