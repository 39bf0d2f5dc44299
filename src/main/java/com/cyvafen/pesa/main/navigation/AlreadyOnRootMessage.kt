/*
 * Returns the fixed text "Already on root." each time it is invoked.
 */
package com.cyvafen.pesa.main.navigation

object AlreadyOnRootMessage : () -> String {


	override fun invoke(): String {
		return "Already on root."
	}

}
