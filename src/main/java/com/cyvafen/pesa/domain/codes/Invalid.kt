package com.cyvafen.pesa.domain.codes

/**
 * A Code with every field defaulted, whose type defaults to QR and whose strings default to empty.
 */
data class Invalid(
        override val type: CodeType = CodeType.QR,
        override val merchantName: String = "",
        override val merchantId: String = "",
        override val location: String = ""
) : Code
