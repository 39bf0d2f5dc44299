/*
 * Passes only when a bank is given and its isNone flag is false.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.banktransfer.FavoritableBank

class BankIsSelectedRule: ValidationRule<FavoritableBank>() {
    override fun isValid(value: FavoritableBank?): Boolean = value != null && !value.isNone
}
