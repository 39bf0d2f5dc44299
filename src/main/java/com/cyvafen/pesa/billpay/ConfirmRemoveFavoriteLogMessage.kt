/*
 * Logs the remove-favorite answer, and a null response prints as 'null'.
 */
package com.cyvafen.pesa.billpay

internal class ConfirmRemoveFavoriteLogMessage(private val response: Boolean?) : () -> String {
    override fun invoke() = "Response on confirm remove favorite detected with: '${response}'"
}
