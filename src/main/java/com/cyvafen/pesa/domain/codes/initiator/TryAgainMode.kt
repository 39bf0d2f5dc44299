/*
 * Enumerates retry modes; only DISABLED reports enabled as false.
 */
package com.cyvafen.pesa.domain.codes.initiator

enum class TryAgainMode(val enabled: Boolean) {
    DISABLED(false),
    REENTER_MERCHANT(true),
    RESCAN_QR(true)
}
