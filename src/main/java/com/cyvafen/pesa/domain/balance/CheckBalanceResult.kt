/*
 * Carries a balance as a Double, unlike DisplayResult's string form.
 */
package com.cyvafen.pesa.domain.balance

data class CheckBalanceResult(val balance: Double)
