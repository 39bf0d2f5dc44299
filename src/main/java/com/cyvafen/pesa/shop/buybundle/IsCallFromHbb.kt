/*
 * Reads the stored HBB flag that picks the buy-for-self click's branch.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object IsCallFromHbb : (Services) -> Boolean{
	override fun invoke(services: Services): Boolean {
		return services.preferences.retrievecallFromHBB()
	}
}
