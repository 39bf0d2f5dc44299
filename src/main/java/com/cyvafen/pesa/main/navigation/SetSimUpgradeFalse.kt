package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SetSimUpgradeTrue, which passes true to the same setter.
 */
object SetSimUpgradeFalse : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setSimUpgrade(false)
	}
}
