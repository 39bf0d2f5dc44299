package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SetSimUpgradeTrue26, which passes true to the same setter.
 */
object SetSimUpgradeFalse27 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setSimUpgrade(false)
	}
}
