/*
 * Pairs each registration kind with the request string sent for it.
 */
package com.cyvafen.pesa

enum class RegistrationType(val request: String) {
    NIDA("NIDA"),
    RE_REGISTRATION("RE-REGISTRATION"),
    SIM_SWAP("SIM-SWAP"),
    UPGRADE_4G("4G-UPGRADE")
}
