/*
 * Passes non-null amounts at or below the maximum; a null maximum removes the ceiling.
 */
package com.cyvafen.pesa.domain.validation

class AmountIsAtMostRule(private val maximum: Int?): ValidationRule<Double>(), BoundBasedRule {
    override val bound: Int? get() = maximum
    override fun isValid(value: Double?): Boolean = value != null && (maximum == null || value <= maximum)
}
