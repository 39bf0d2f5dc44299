package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlin.math.abs
import kotlin.math.log10

@JsonIgnoreProperties(ignoreUnknown = true)
data class ValidAmountRange(
    @JsonProperty("Min") var minimum: Int?,
    @JsonProperty("Max") var maximum: Int?
) {
    /**
     * Computed once on first read, so later changes to maximum are not reflected. For example,
     * 5000 gives 4, -250 gives 3 and null gives null.
     */
    val maxDigitsCount by lazy {
        maximum?.let {
            // Zero needs its own branch because log10(0) is negative infinity.
            if (it != 0)
            // number of decimal digits of the maximum
                1 + log10(abs(it.toDouble())).toInt()
            else
            // when 0 is provided, then return 1
                1
        }
    }
}
