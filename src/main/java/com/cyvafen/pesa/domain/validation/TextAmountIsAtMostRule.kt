package com.cyvafen.pesa.domain.validation

class TextAmountIsAtMostRule(private val maximum: Int?): ValidationRule<String>(), BoundBasedRule {
    override val bound: Int? get() = maximum

    /**
     * Parsed amounts go to AmountIsAtMostRule. For example, "600" fails a maximum of 500.
     */
    override fun isValid(value: String?): Boolean {
        // Missing or non-numeric text is not judged by this rule
        val amount = value?.toDoubleOrNull() ?: return true
        return AmountIsAtMostRule(maximum).isValid(amount)
    }
}
