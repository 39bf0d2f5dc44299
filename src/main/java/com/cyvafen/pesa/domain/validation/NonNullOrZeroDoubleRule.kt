/*
 * Rejects null and zero amounts, while negative amounts still pass.
 */
package com.cyvafen.pesa.domain.validation

class NonNullOrZeroDoubleRule: ValidationRule<Double>() {
    override fun isValid(value: Double?): Boolean = value != null && value != 0.0
}
