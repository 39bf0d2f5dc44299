package com.cyvafen.pesa.domain.formatters

import com.cyvafen.pesa.domain.api.responses.Parameters
import org.junit.Assert.assertEquals
import org.junit.Test

/** Amounts on the confirmation screens and receipts take symbol, digits and grouping from the server parameters. */
class AmountFormatterTest {

    @Test
    fun formatsWithSymbolGroupingAndRoundingUp() {
        val formatter = AmountFormatter(Parameters(currencySymbol = "TSh", decimalDigits = 0, dotAsThousandsSeparator = true))
        assertEquals("TSh 1.234.568", formatter.format(1234567.2))
        assertEquals("?", formatter.format(null))
    }

    @Test
    fun withoutParametersThereIsNoSymbolAndNoGrouping() {
        assertEquals("1234568", AmountFormatter().format(1234567.2))
        assertEquals("1234", AmountFormatter.formatForInput(1234.5))
    }
}
