/*
 * Builds a message about a remove-favorite intention, naming the company through its string form.
 * The text is produced only when invoked.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.FavoritableCompany

internal class RemoveFavoriteMessage(
    private val company: FavoritableCompany
) : Function0<String> {

    override fun invoke(): String {
        return "Detected remove favorite intention with: '$company'"
    }
}
