/*
 * Passes non-null amounts at or above the minimum; a null minimum removes the floor.
 */
package com.cyvafen.pesa.domain.validation

class AmountIsAtLeastRule(private val minimum: Int?): ValidationRule<Double>(), BoundBasedRule {
    override val bound: Int? get() = minimum
    override fun isValid(value: Double?): Boolean = value != null && (minimum == null || value >= minimum)
}
