/*
 * Formats nullable amounts as text with an optional currency symbol and a space before the number.
 * Its constructor values default from an optional Parameters object. format goes through a lazily
 * built DecimalFormat with a fixed number of fraction digits, while formatwithDecimal appends the
 * raw Double text. Both return "?" for null. The companion's formatForInput uses one
 * grouping-free, whole-number format shared by all instances and returns an empty string for null.
 */
package com.cyvafen.pesa.domain.formatters

import com.cyvafen.pesa.domain.api.responses.Parameters
import java.math.RoundingMode
import java.text.DecimalFormat

class AmountFormatter(
    parameters: Parameters? = null,
    private val decimalDigits: Int = parameters?.decimalDigits ?: 0,
    private val dotAsThousandsSeparator: Boolean? = parameters?.dotAsThousandsSeparator,
    private val currencySymbol: String = parameters?.currencySymbol ?: ""
) {

    private val decimalFormat: DecimalFormat by lazy {
        DecimalFormat().apply {
            // UP rounds away from zero, so with decimalDigits 2 the amount 1.231 becomes 1.24.
            roundingMode = RoundingMode.UP
            minimumFractionDigits = decimalDigits
            maximumFractionDigits = decimalDigits
        }.run format@{
            decimalFormatSymbols.run {
                // Grouping is on only when the flag is set; null keeps the default symbols and
                // prints no separators.
                this@format.isGroupingUsed = dotAsThousandsSeparator != null
                dotAsThousandsSeparator?.also {
                    // With decimalDigits 2, true gives 1.234,50 and false gives 1,234.50.
                    groupingSeparator = if (it) '.' else ','
                    decimalSeparator = if (it) ',' else '.'
                }
                // The decimalFormatSymbols getter returns a copy, so the edited symbols take
                // effect only once they are set back.
                this@format.decimalFormatSymbols = this
            }
            this
        }
    }

    fun format(amount: Double?): String {
        amount?.run {
            return currencySymbol + (if(currencySymbol.isNotEmpty()) " " else "") + decimalFormat.format(amount)
        }
        return "?"
    }
    fun formatwithDecimal(amount: Double?): String {
        amount?.run {
            // This uses Double's own text, so 1234.5 prints as 1234.5, with no rounding or
            // grouping.
            return currencySymbol + (if(currencySymbol.isNotEmpty()) " " else "") + amount
        }
        return "?"
    }
    companion object {
        private val inputFormat: DecimalFormat by lazy {
            DecimalFormat().apply {
                // The default rounding here is HALF_EVEN, so 2.5 becomes "2" and 3.5 becomes "4".
                maximumFractionDigits = 0
                minimumFractionDigits = 0
            }.run format@{
                decimalFormatSymbols.run {
                    this@format.isGroupingUsed= false
                    this@format.decimalFormatSymbols = this
                }
                this
            }
        }

        fun formatForInput(amount: Double?) : String {
            return amount?.run {
                inputFormat.format(this)
            } ?: ""

        }

    }



}
