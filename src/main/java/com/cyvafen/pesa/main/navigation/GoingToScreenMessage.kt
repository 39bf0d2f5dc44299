/*
 * Formats the constructor's apiResponseName, in single quotes, into a going-to-screen message.
 */
package com.cyvafen.pesa.main.navigation

class GoingToScreenMessage(private val apiResponseName: String) : () -> String {

	override fun invoke() =
		"Going to '$apiResponseName' screen."
}
