/*
 * Sealed base of the checks Validator runs; isValid also receives null.
 */
package com.cyvafen.pesa.domain.validation

sealed class ValidationRule<in T> {
    abstract fun isValid(value: T?): Boolean
}
