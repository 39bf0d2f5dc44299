/*
 * Represents a not-yet-validated result, built with null where Invalid uses false.
 */
package com.cyvafen.pesa.domain.validation

class Indeterminate: ValidationResult(null) {
    override fun toString(): String = "Indeterminate [NOT VALIDATED YET]"
}
