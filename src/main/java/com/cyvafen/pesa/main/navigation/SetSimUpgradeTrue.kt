package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SetSimUpgradeFalse, which passes false to the same setter.
 */
object SetSimUpgradeTrue : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setSimUpgrade(true)
	}
}
