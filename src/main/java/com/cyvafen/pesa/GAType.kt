/*
 * Pairs each constant with a fixed event name held in gaName.
 */
package com.cyvafen.pesa

enum class GAType(val gaName: String) {
    DIPLOMAT("Registration-Diplomat"),
    DIPLOMAT_SUCCESS("Registration-Diplomat success")
}
