package com.cyvafen.pesa.domain.validation

class TextAmountIsAtLeastRule(private val minimum: Int?): ValidationRule<String>(), BoundBasedRule {
    override val bound: Int? get() = minimum

    /**
     * Parsed amounts go to AmountIsAtLeastRule. For example, "50" fails a minimum of 100.
     */
    override fun isValid(value: String?): Boolean {
        // Missing or non-numeric text is not judged by this rule
        val amount = value?.toDoubleOrNull() ?: return true
        return AmountIsAtLeastRule(minimum).isValid(amount)
    }

}
