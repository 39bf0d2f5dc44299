package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SetSimUpgradeFalse27, which passes false to the same setter.
 */
object SetSimUpgradeTrue26 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setSimUpgrade(true)
	}
}
