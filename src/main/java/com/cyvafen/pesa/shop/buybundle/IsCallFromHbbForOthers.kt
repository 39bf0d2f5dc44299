/*
 * Reads the same stored HBB flag as IsCallFromHbb, for the flow that buys for others.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object IsCallFromHbbForOthers : (Services) -> Boolean{
	override fun invoke(services: Services): Boolean {
		return services.preferences.retrievecallFromHBB()
	}

}
