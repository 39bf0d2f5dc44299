/*
 * The two ways a merchant code can be entered: typed number or QR.
 */
package com.cyvafen.pesa.domain.codes

enum class CodeType{
    NUMBER, QR
}
