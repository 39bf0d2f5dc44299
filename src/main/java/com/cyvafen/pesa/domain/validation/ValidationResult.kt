package com.cyvafen.pesa.domain.validation

sealed class ValidationResult(val valid: Boolean?) {

    // Two results are considered equal when their validity flags hash alike.
    override fun equals(other: Any?): Boolean {
        // Any two results with the same flag compare equal, whatever their class or other state.
        return (other is ValidationResult) && hashCode() == other.hashCode()
    }

    override fun hashCode(): Int {
        // Null maps to 0, apart from true (1231) and false (1237).
        return valid?.hashCode() ?: 0
    }
}

val INDETERMINATE: Indeterminate = Indeterminate()
val VALID: Valid = Valid()
