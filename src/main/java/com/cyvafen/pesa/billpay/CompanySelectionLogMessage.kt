/*
 * Lazily builds a log line quoting the selected company's name in single quotes.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.FavoritableCompany

internal class CompanySelectionLogMessage(private val company: FavoritableCompany) : () -> String {
    override fun invoke() = "Selected company: '${company.name}'"
}
