/*
 * Lists operation kinds, each paired with a short string code.
 */
package com.cyvafen.pesa.Morpho

enum class OperationType(val value: String) {
    SELF_REGISTRATION("selfreg"),
    REGISTRATION("reg"),
    RE_REGISTRATION("rereg"),
    SIM_SWAP("simswap")
}
