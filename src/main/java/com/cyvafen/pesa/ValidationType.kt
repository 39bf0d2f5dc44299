/*
 * Gives each validation kind its request text, which uses hyphens instead of underscores.
 */
package com.cyvafen.pesa

enum class ValidationType(val request: String) {
    REGISTRATION("REGISTRATION"),
    RE_REGISTRATION("RE-REGISTRATION"),
    SIM_SWAP("SIM-SWAP"),
    UPGRADE_4G("4G-UPGRADE")
}
